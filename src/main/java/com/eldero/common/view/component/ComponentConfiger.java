/*
 * Reads front-end component definitions from an XML file into a static map keyed by component id.
 * Each entry holds stylesheet and script paths, each with an optional browser condition, plus the
 * ids the component depends on. initComponent or load must run before buildCode, which reads the
 * map and writes link and script tags for a component, putting its dependencies first. A set
 * supplied by the caller keeps each dependency to one write per page. The map is shared by all
 * callers, and a later load adds to it, replacing entries with the same id.
 */
package com.eldero.common.view.component;

import com.eldero.common.BaseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 说明: 前端组件
 */
public class ComponentConfiger {

    /**
     * 组件数据
     */
    private static Map<String, ComponentConfig> configMap = new HashMap<String, ComponentConfig>();

    /**
     * 加载组件文件
     */
    public static void initComponent() {
        String webRootPath = BaseInfo.getRealPath();
        String componentPath = webRootPath + "/WEB-INF/config/component.xml";
        load(componentPath);
    }

    /**
     * 加载组件
     */
    public static void load(String path) {
        Elements components = null;
        File xmlFile = new File(path);
        try {
            // Jsoup's HTML parser is used, so tag names are matched in lower case and malformed
            // markup does not stop loading.
            Document document = Jsoup.parse(xmlFile, "UTF-8");
            components = document.getElementsByTag("component");
            String contextPath = BaseInfo.getContextPath();
            if (components != null && components.size() > 0) {
                for (Iterator<Element> iterator = components.iterator(); iterator.hasNext(); ) {
                    Element component = iterator.next();
                    String componentId = component.attr("id");
                    ArrayList<HashMap<String, String>> css = new ArrayList<HashMap<String, String>>();
                    ArrayList<HashMap<String, String>> js = new ArrayList<HashMap<String, String>>();
                    // Lists and dependencies are new for each component but shared by every config
                    // object built for it below.
                    String[] dependencies = null;

                    Elements children = component.children();
                    for (Iterator<Element> childIterator = children.iterator(); childIterator.hasNext(); ) {
                        Element element = childIterator.next();
                        String pathTxt = element.text();
                        // Relative paths get the context path in front, e.g. /js/a.js becomes
                        // /app/js/a.js under context path /app; http and https URLs are kept.
                        if (!pathTxt.startsWith("http://") && !pathTxt.startsWith("https://")) {
                            pathTxt = contextPath + pathTxt;
                        }

                        String tagName = element.tagName();
                        if (tagName.equals("css")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("path", pathTxt);
                            // attr gives an empty string when browser is missing, which the tag
                            // builders treat as unconditional.
                            map.put("browser", element.attr("browser"));
                            css.add(map);
                        } else if (tagName.equals("js")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("path", pathTxt);
                            map.put("browser", element.attr("browser"));
                            js.add(map);
                        } else {
                            // Any child that is neither css nor js is read as a comma-separated id
                            // list, e.g. "base, dialog" gives base and dialog; a later such child
                            // replaces the list, and an empty one leaves it unchanged.
                            String dependenceStr = element.text();
                            if (dependenceStr != null && dependenceStr.length() > 0) {
                                dependencies = dependenceStr.split("\\s*,\\s*");
                            }
                        }

                        // A config is stored after each child and shares the same lists, so once
                        // the loop ends the entry for the id holds every child.
                        ComponentConfig config = new ComponentConfig();
                        config.setCss(css);
                        config.setJs(js);
                        config.setDependencies(dependencies);
                        configMap.put(componentId, config);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown; components read before the failure stay in the
            // map.
            LogFactory.getLog(ComponentConfiger.class).error(e.getMessage(), e);
        }
    }

    /**
     * 构造页面标签
     */
    public static StringBuffer buildCode(String id, Set<String> loadedSet) {
        ComponentConfig config = configMap.get(id);
        // An unknown id, or a component with no children (never stored), adds nothing.
        if (config == null) {
            return new StringBuffer();
        }
        ArrayList<HashMap<String, String>> css = config.getCss();
        ArrayList<HashMap<String, String>> js = config.getJs();
        String dependencies[] = config.getDependencies();

        StringBuffer data = new StringBuffer();
        // 先加载依赖组件
        if (dependencies != null && dependencies.length > 0) {
            for (int i = 0; i < dependencies.length; i++) {
                String dependence_ID = dependencies[i];
                // Dependencies already in loadedSet are skipped, but the requested id itself is
                // built even if the set holds it. E.g. if A needs B and C and both need D, D is
                // written while building B and skipped for C.
                if (!loadedSet.contains(dependence_ID)) {
                    data.append(buildCode(dependence_ID, loadedSet));
                }
            }
        }

        // Stylesheets come before scripts, each in file order.
        if (css != null && css.size() > 0) {
            for (int i = 0; i < css.size(); i++) {
                HashMap<String, String> map = css.get(i);
                data.append(buildCssTag(map));
            }
        }

        if (js != null && js.size() > 0) {
            for (int i = 0; i < js.size(); i++) {
                HashMap<String, String> map = js.get(i);
                data.append(buildScriptTag(map));
            }
        }
        // 将当前组件加入到已经加载的组件集合
        loadedSet.add(id);

        return data;
    }

    /**
     * 构造css标签
     */
    private static String buildCssTag(HashMap<String, String> map) {
        String path = map.get("path");
        String browser = map.get("browser");

        StringBuilder data = new StringBuilder();
        // Without a browser value a plain tag is written; otherwise it is wrapped in a conditional
        // comment, e.g. browser "lt IE 9" puts <!--[if lt IE 9]> before the tag and <![endif]-->
        // after it.
        if (browser == null || browser.trim().length() == 0) {
            data.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + path + "\"/>\n");
        } else {
            data.append("<!--[if " + browser + "]>\n");
            data.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + path + "\"/>\n");
            data.append("<![endif]-->\n");
        }

        return data.toString();
    }

    /**
     * 构造js标签
     */
    private static String buildScriptTag(HashMap<String, String> map) {
        String path = map.get("path");
        String browser = map.get("browser");

        StringBuilder data = new StringBuilder();
        // Same wrapping rule as buildCssTag, applied to a script tag.
        if (browser == null || browser.trim().length() == 0) {
            data.append("<script type=\"text/javascript\" src=\"" + path + "\"></script>\n");
        } else {
            data.append("<!--[if " + browser + "]>\n");
            data.append("<script type=\"text/javascript\" src=\"" + path + "\"></script>\n");
            data.append("<![endif]-->\n");
        }

        return data.toString();
    }

}
