/*
 * Describes a grid toolbar button: an icon, a function name, a label, a tooltip, extra DOM
 * attributes and nested sub-buttons, with permission data held by the PermissionStructure
 * superclass. The getX factories and getInstance build a new Button on each call, turning a hex
 * icon code into a character reference. Callers then adjust it through setters that return this
 * for chaining. Sub-buttons are added only when they pass the permission checks, and
 * getDomAttrsStr renders the extra attributes for markup.
 */
package com.eldero.common.view.grid;

import com.eldero.common.permission.IPermissionCheckor;
import com.eldero.common.permission.PermissionStructure;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 说明:列表按钮
 */
public class Button extends PermissionStructure {

    /**
     * Each deprecated constant is a single instance shared by the whole application, so a setter
     * called on it changes it for every user; the matching getX factory returns a separate
     * instance.
     */
    @Deprecated
    public static final Button ADD = new Button("f300a", "add", "新增");

    @Deprecated
    public static final Button EDIT = new Button("f2020", "edit", "修改");

    @Deprecated
    public static final Button SAVE = new Button("f5021", "save", "保存");

    @Deprecated
    public static final Button REMOVE = new Button("f300b", "remove", "删除");

    @Deprecated
    public static final Button CLEAN = new Button("f3001", "clean", "清空");

    @Deprecated
    public static final Button IMPORT = new Button("f0028", "import", "导入");

    @Deprecated
    public static final Button EXPORT = new Button("f0029", "export", "导出");

    @Deprecated
    public static final Button RELOAD = new Button("f5022", "reload", "刷新");

    @Deprecated
    public static final Button HELP = new Button("f503a", "help", "帮助");

    @Deprecated
    public static final Button BACK = new Button("f000b", "back", "返回");
    @Deprecated
    public static final Button COPY = new Button("f2017", "copy", "复制");

    @Deprecated
    public static final Button PASTE = new Button("f508a", "paste", "粘贴");
    @Deprecated
    public static final Button PRINT = new Button("f5003", "print", "打印");
    @Deprecated
    public static final Button UNDO = new Button("f0005", "undo", "撤销");
    @Deprecated
    public static final Button CUT = new Button("f201a", "cut", "剪切");
    @Deprecated
    public static final Button UPLOAD = new Button("f002d", "upload", "上传");

    @Deprecated
    public static final Button DOWNLOAD = new Button("f002c", "download", "下载");

    public static Button getAdd() {
        return getInstance("f300a", "add", "新增");
    }

    public static Button getEdit() {
        return getInstance("f2020", "edit", "修改");
    }

    public static Button getSave() {
        return getInstance("f5021", "save", "保存");
    }

    public static Button getRemove() {
        return getInstance("f300b", "remove", "删除");
    }

    public static Button getClean() {
        return getInstance("f3001", "clean", "清空");
    }

    public static Button getImport() {
        return getInstance("f0028", "import", "导入");
    }

    public static Button getExport() {
        return getInstance("f0029", "export", "导出");
    }

    public static Button getReload() {
        return getInstance("f5022", "reload", "刷新");
    }

    public static Button getHelp() {
        return getInstance("f503a", "help", "帮助");
    }

    public static Button getBack() {
        return getInstance("f000b", "back", "返回");
    }

    public static Button getCopy() {
        return getInstance("f2017", "copy", "复制");
    }

    public static Button getPaste() {
        return getInstance("f508a", "paste", "粘贴");
    }

    public static Button getPrint() {
        return getInstance("f5003", "print", "打印");
    }

    public static Button getUndo() {
        return getInstance("f0005", "undo", "撤销");
    }

    public static Button getCut() {
        return getInstance("f201a", "cut", "剪切");
    }

    public static Button getUpload() {
        return getInstance("f002d", "upload", "上传");
    }

    public static Button getDownload() {
        return getInstance("f002c", "download", "下载");
    }

    /**
     * The label doubles as the tooltip, e.g. getInstance("f300a", "add", "新增") has tip 新增.
     */
    public static Button getInstance(String icon, String function, String value) {
        return getInstance(icon, function, value, value);
    }

    public static Button getInstance(String icon, String function, String value, String tip) {
        return new Button(icon, function, value, tip);
    }

    private Button(String icon, String function, String value) {
        this(icon, function, value, value);
    }

    private Button(String icon, String function, String value, String tip) {
        // A bare hex code such as "f300a" becomes the character reference "&#xf300a;". A value
        // already containing "&#x" is kept, and an empty one stays empty.
        this.icon = toHexEntity(icon);
        this.function = function;
        this.value = value;
        this.tip = tip;
    }

    /**
     * addSubButton adds only buttons that passed the permission checks; getSubButtons returns this
     * same list.
     */
    private List<Button> subButtons = new ArrayList<Button>();
    /**
     * Starts true; setPlain is the only way to change it.
     */
    private boolean plain = true;
    /**
     * A HashMap, so getDomAttrsStr writes the attributes in no fixed order.
     */
    private Map<String, String> domAttrs = new HashMap<String, String>();
    private String icon;
    private String function;
    private String value;
    private String tip;

    private String toHexEntity(String hex) {
        if (StringUtil.isNotEmpty(hex) && !StringUtil.contains(hex, "&#x")) {
            hex = "&#x" + hex + ";";
        }
        return hex;
    }

    /**
     * Stores the value as given; unlike the constructor it adds no &#x wrapper, so pass a full
     * reference such as &#xf300a;.
     */
    public Button setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public Button setFunction(String function) {
        this.function = function;
        return this;
    }

    public Button setValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isPlain() {
        return plain;
    }

    @Deprecated
    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    public String getIcon() {
        return icon;
    }

    public String getFunction() {
        return function;
    }

    public String getValue() {
        return value;
    }

    public String getTip() {
        return tip;
    }

    public Button setTip(String tip) {
        this.tip = tip;
        return this;
    }

    /**
     * Stores the module and function ids in the inherited permission fields; the three-argument
     * form also stores params.
     */
    public Button setPermission(String moduleId, String functionId) {
        this.setModuleId(moduleId);
        this.setFunctionId(functionId);
        return this;
    }

    public Button setPermission(String moduleId, String functionId, String params) {
        this.setModuleId(moduleId);
        this.setFunctionId(functionId);
        this.setParams(params);
        return this;
    }

    public Button setAllowed(boolean allowedAdmin, boolean allowedGroup) {
        super.setAllowedAdmin(allowedAdmin);
        super.setAllowedGroup(allowedGroup);
        return this;
    }

    public List<Button> getSubButtons() {
        return subButtons;
    }

    // 按钮有权限时才添加为子按钮
    public Button addSubButton(Button button) {
        // A null button, or one whose hasRight is false, is ignored, and this is still returned
        // for chaining.
        if (button != null && button.hasRight()) {
            subButtons.add(button);
        }
        return this;
    }

    public Button addSubButton(Button button, IPermissionCheckor<Button> checkor) {
        if (button != null) {
            // Without a checker only the button's own right decides; with one, both the checker's
            // result and hasRight must pass, because the boolean overload ends in the one-argument
            // form.
            if (checkor == null) {
                this.addSubButton(button);
            } else {
                this.addSubButton(button, checkor.check(button));
            }
        }
        return this;
    }

    /** 外部判断结果为true时再按权限添加子按钮 */
    public Button addSubButton(Button button, boolean hasRight) {
        // The caller's flag is checked first, then the one-argument overload also requires
        // hasRight.
        if (button != null && hasRight) {
            this.addSubButton(button);
        }
        return this;
    }

    public Map<String, String> getDomAttrs() {
        return domAttrs;
    }

    public String getDomAttrsStr() {
        String domAttrsStr = "";
        int fileSize = domAttrs.size();

        if (fileSize > 0) {
            Set<String> keys = domAttrs.keySet();
            StringBuffer domAttrsStrSB = new StringBuffer();
            for (String key : keys) {
                // Each entry becomes key="value" plus a space, and the last space is trimmed, e.g.
                // one entry data-id 5 gives data-id="5"; an empty map gives "".
                domAttrsStrSB.append(key).append("=\"").append(domAttrs.get(key)).append("\" ");
            }
            domAttrsStr = domAttrsStrSB.toString().trim();
            StringUtil.cleanStringBuffer(domAttrsStrSB);
        }
        return domAttrsStr;
    }

    public Button addDomAttr(String name, String value) {
        // Null or empty names are ignored; a repeated name replaces the earlier value.
        if (StringUtil.isNotEmpty(name)) {
            domAttrs.put(name, StringUtil.getString(value));
        }
        return this;
    }
}
