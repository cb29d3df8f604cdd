/*
 * Reads @Permission and @PermissionConfig from a Spring MVC handler method and its controller
 * class, and turns them into a PermissionStructure and a PermissionConfig. Method values override
 * class values. It also builds permission tokens. The same module_function_dynamic format is used
 * for the rights bound to a logged-in user and for the keys that SimplePermissionAdapter looks up
 * in that user's set.
 */
package com.eldero.common.permission;

import com.eldero.common.annotation.Permission;
import com.eldero.common.util.StringUtil;
import com.eldero.complat.entity.Right;
import com.eldero.support.controller.CurrentUser;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.method.HandlerMethod;

/**
 * 权限验证工具类
 */
public class PermissionUtil {

    /**
     * Only HandlerMethod handlers are checked; an annotation on either the controller class or the
     * method is enough.
     */
    public static boolean isNeedCheck(Object handler) {
        if (handler instanceof HandlerMethod) {
            HandlerMethod method = (HandlerMethod) handler;
            Permission classMethodPermission = method.getBeanType().getAnnotation(Permission.class);
            Permission methodPermission = method.getMethod().getAnnotation(Permission.class);
            if (classMethodPermission != null || methodPermission != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for non-HandlerMethod handlers. Class values are applied first, then method
     * values. The adapter is only overwritten by a non-empty method value, while validModal is
     * always taken from the method annotation when one is present. workingModal is not read and
     * stays ANNOTATION.
     */
    public static PermissionConfig getPermissionConfig(Object handler) {
        PermissionConfig config = null;
        if (handler instanceof HandlerMethod) {
            config = new PermissionConfig();
            HandlerMethod method = (HandlerMethod) handler;
            com.eldero.common.annotation.PermissionConfig classMethodPermissionConfig = method.getBeanType().getAnnotation(
                com.eldero.common.annotation.PermissionConfig.class);
            com.eldero.common.annotation.PermissionConfig methodPermission = method.getMethod().getAnnotation(
                com.eldero.common.annotation.PermissionConfig.class);
            if (classMethodPermissionConfig != null) {
                config.setAdapter(classMethodPermissionConfig.adapter());
                config.setValidModal(classMethodPermissionConfig.validModal());
            }
            if (methodPermission != null) {
                config.setAdapter(methodPermission.adapter());
                config.setValidModal(methodPermission.validModal());
            }
        }
        return config;
    }

    public static PermissionStructure getStructure(Object handler) {
        PermissionStructure ps = null;
        if (handler instanceof HandlerMethod) {
            HandlerMethod method = (HandlerMethod) handler;
            Permission classMethodPermission = method.getBeanType().getAnnotation(Permission.class);
            Permission methodPermission = method.getMethod().getAnnotation(Permission.class);
            ps = buildStructure(classMethodPermission, methodPermission);
        }
        return ps;
    }

    /**
     * The class annotation is applied before the method one so method values win wherever
     * fillStructure sets them.
     */
    private static PermissionStructure buildStructure(Permission classMethodPermission, Permission methodPermission) {
        PermissionStructure ps = null;
        if (classMethodPermission != null || methodPermission != null) {
            ps = new PermissionStructure();
            if (classMethodPermission != null) {
                fillStructure(classMethodPermission, ps, true);
            }
            if (methodPermission != null) {
                fillStructure(methodPermission, ps, false);
            }
        }
        return ps;
    }

    /**
     * Sets each string field only when non-empty, so blank method values inherit the class values.
     */
    private static void fillStructure(Permission permission, PermissionStructure result, boolean isClass) {
        String module = permission.module();// 模块ID
        String function = permission.function();
        String params = permission.params();
        String rootPath = permission.rootPath();
        if (StringUtil.isNotEmpty(module)) {
            result.setModuleId(module);
        }
        if (StringUtil.isNotEmpty(function)) {
            result.setFunctionId(function);
        }
        if (StringUtil.isNotEmpty(params)) {
            result.setParams(params);
        }
        if (StringUtil.isNotEmpty(rootPath)) {
            result.setRootPath(rootPath);
        }

        // allowedAdmin：主节点或者类级别节点，默认为超级管理员；方法级别：不设置默认不需验证超级管理员；
        Allowed tmp = permission.allowedAdmin();
        // Example for allowedAdmin: class DEFAULT then method NO gives true, then false. Class
        // DEFAULT then method DEFAULT stays true. A method-only DEFAULT leaves it null, so no
        // admin rule applies.
        switch (tmp) {
            case YES:
                result.setAllowedAdmin(true);
                break;
            case NO:
                result.setAllowedAdmin(false);
                break;
            // NULL never changes the flag, at class or method level.
            case NULL:
                break;
            // Only DEFAULT reaches here.
            default:
                if (isClass) {// 类级别，默认为超级管理员
                    result.setAllowedAdmin(true);
                }
                break;
        }

        tmp = permission.allowedGroup();
        // 和allowedAdmin一样，不同的地方在于主节点或者类级别节点，默认为非群组管理员
        switch (tmp) {
            case YES:
                result.setAllowedGroup(true);
                break;
            case NO:
                result.setAllowedGroup(false);
                break;
            case NULL:
                break;
            default:
                if (isClass) {// 类级别，默认不是群组管理员
                    result.setAllowedGroup(false);
                }
                break;
        }
    }

    /**
     * 绑定权限到登录用户中
     * 
     * @param currentUser
     */
    public static void organizePermissionKey(CurrentUser currentUser) {
        // CollectionUtils.isNotEmpty returns false for a null or empty list, and then nothing is
        // added.
        List<Right> rights = currentUser.getRightList();
        if (CollectionUtils.isNotEmpty(rights)) {

            for (Right right : rights) {
                // No admin flags are passed, so only the token matters: a right with module m,
                // function f and dynamic d adds m_f_d.
                PermissionKey key = PermissionUtil.organizePermissionKey(right.getModuleId(), right.getFunctionId(), right.getDynamicId(), null, null);
                if (key != null) {
                    currentUser.getPermissions().add(key.getToken());
                }
            }
        }
    }

    /**
     * Builds the token only from a non-empty moduleId. For example, m, f, d gives m_f_d; m, null,
     * d gives m_d. Without a moduleId the token stays the empty string whatever the other ids are.
     * The flags are copied only when given; otherwise they stay null.
     */
    public static PermissionKey organizePermissionKey(String moduleId, String functionId, String dynamicId, Boolean allowedAdmin, Boolean allowedGroup) {
        String token = "";
        PermissionKey key = new PermissionKey();
        if (allowedAdmin != null) {
            key.setAllowedAdmin(allowedAdmin);
        }
        if (allowedGroup != null) {
            key.setAllowedGroup(allowedGroup);
        }
        if (StringUtil.isNotEmpty(moduleId)) {
            token += moduleId;
            if (StringUtil.isNotEmpty(functionId)) {
                token += "_" + functionId;
            }
            if (StringUtil.isNotEmpty(dynamicId)) {
                token += "_" + dynamicId;
            }
        }
        key.setToken(token);
        return key;
    }
}
