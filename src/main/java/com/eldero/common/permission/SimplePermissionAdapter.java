/*
 * Default permission adapter, judging a PermissionStructure against the session's current user.
 * The structure's module and function become a token with no dynamic part, kept together with its
 * two admin flags. A system or group admin whose flag is true passes; otherwise the token must be
 * in the user's permission set. A structure with no flags and no token passes everyone in
 * checkTag.
 */
package com.eldero.common.permission;

import com.eldero.common.util.StringUtil;
import com.eldero.complat.listener.UserSessionInfo;
import com.eldero.support.controller.CurrentUser;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 权限验证默认实现
 */
public class SimplePermissionAdapter extends AbsPermissionAdapter {
    private static final Log log = LogFactory.getLog(SimplePermissionAdapter.class);

    @Override
    public boolean checkController(PermissionStructure ps) {
        // Without a logged-in user a controller check fails, even for a structure with no
        // requirements.
        boolean result = false;

        if (UserSessionInfo.getCurrentUser() != null) {
            result = hasRight(ps);
        }

        return result;
    }

    /**
     * Accepts every URL without checking the structure or the user.
     */
    @Override
    public boolean checkControllerWithURL(PermissionStructure ps, String url) {
        return true;
    }

    /**
     * Unlike checkController, this does not require a user first. checkPermissionKey still fails a
     * null user when the key has any requirement.
     */
    @Override
    public boolean checkTag(PermissionStructure ps) {
        return hasRight(ps);
    }

    public boolean hasRight(PermissionStructure structure) {
        return hasRight(structure.getModuleId(), structure.getFunctionId(), structure.getAllowedAdmin(), structure.getAllowedGroup());
    }

    /**
     * Passes no dynamicId, so a user right stored as m_f_d does not satisfy a requirement for
     * module m and function f.
     */
    public boolean hasRight(String moduleId, String functionId, Boolean allowedAdmin, Boolean allowedGroup) {
        PermissionKey key = organizePermissionKey(moduleId, functionId, allowedAdmin, allowedGroup);
        return checkPermissionKey(UserSessionInfo.getCurrentUser(), key);
    }

    /**
     * Worked cases: allowedAdmin true with token m_f passes a system admin, passes a user holding
     * m_f and fails one without it. allowedAdmin false with no token still counts as a requirement
     * and fails everyone, since no admin flag matches and there is no token to look up.
     */
    private boolean checkPermissionKey(CurrentUser currentUser, PermissionKey key) {
        boolean result = true;
        if (key.getAllowedAdmin() != null || key.getAllowedGroup() != null || !StringUtil.isEmpty(key.getToken())) {
            if (currentUser != null) {
                // Each flag is unboxed only after its own null check.
                if ((key.getAllowedAdmin() != null && (currentUser.isSysAdmin() && key.getAllowedAdmin()))
                    || (key.getAllowedGroup() != null && (currentUser.isGroupAdmin() && key.getAllowedGroup()))) {
                    // 被授权的管理员直接放行
                } else if (StringUtil.isNotEmpty(key.getToken())) {
                    Set<String> permissionSet = currentUser.getPermissions();
                    // A null or empty permission set fails the check.
                    if (CollectionUtils.isNotEmpty(permissionSet)) {
                        if (!permissionSet.contains(key.getToken())) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                log.debug("need permissionKey:" + key.getToken() + ", allowedAdmin:" + key.getAllowedAdmin() + ", allowedGroupAdmin:" + key.getAllowedGroup() + "; user:"
                        + currentUser.getLoginName() + ", isAdmin:" + currentUser.isSysAdmin() + ", isGroupAdmin:" + currentUser.isGroupAdmin() + ", has right:" + result);
            } else {
                result = false;
            }
        }

        return result;
    }

    public PermissionKey organizePermissionKey(String moduleId, String functionId, Boolean allowedAdmin, Boolean allowedGroup) {
        return PermissionUtil.organizePermissionKey(moduleId, functionId, null, allowedAdmin, allowedGroup);
    }

}
