/*
 * A plain bean that describes a page component's stylesheets, scripts and the ids of the
 * components it depends on. It has getters and setters only.
 */
package com.eldero.common.view.component;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个页面组件的css、js(path、browser)及依赖的组件id
 */
public class ComponentConfig {

    /**
     * The lists and the array are stored and returned as given, so a caller that changes them
     * changes this bean's contents too.
     */
    private ArrayList<HashMap<String, String>> css;
    private ArrayList<HashMap<String, String>> js;
    private String[] dependencies;

    public ArrayList<HashMap<String, String>> getCss() {
        return css;
    }

    public void setCss(ArrayList<HashMap<String, String>> css) {
        this.css = css;
    }

    public ArrayList<HashMap<String, String>> getJs() {
        return js;
    }

    public void setJs(ArrayList<HashMap<String, String>> js) {
        this.js = js;
    }

    public String[] getDependencies() {
        return dependencies;
    }

    public void setDependencies(String[] dependencies) {
        this.dependencies = dependencies;
    }
}
