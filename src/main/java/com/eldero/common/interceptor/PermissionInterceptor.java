/*
 * Checks before each handler call whether the current user may reach it. The handler's permission
 * configuration picks an adapter and a validation mode. When validation fails, the interceptor
 * redirects to the 601 error page and returns false so the handler never runs.
 */
package com.eldero.common.interceptor;

import com.eldero.common.BaseInfo;
import com.eldero.common.permission.AbsPermissionAdapter;
import com.eldero.common.permission.PermissionAdapterHander;
import com.eldero.common.permission.PermissionConfig;
import com.eldero.common.permission.PermissionUtil;
import com.eldero.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class PermissionInterceptor extends BaseInterceptor
{

  @Override
  public void after(HttpServletRequest request, HttpServletResponse response, Object handler,
      ModelAndView modelAndView)
  {
    return;
  }

  @Override
  public boolean before(HttpServletRequest request, HttpServletResponse response, Object handler)
  {
    boolean isValid = false;
    // Includes the query string when present, for example "/user/list.do?id=3"; it is only used by
    // URL-mode checks.
    String operationUrl = request.getServletPath()
        + (StringUtil.isNotEmpty(request.getQueryString()) ? "?" + request.getQueryString() : "");
    this.logger.debug("Operation Url:" + operationUrl);
    if (PermissionUtil.isNeedCheck(handler))
    {
      AbsPermissionAdapter permissionAdapter;
      PermissionConfig permissionConfig = PermissionUtil.getPermissionConfig(handler);
      // The adapter is looked up by the name in the handler's configuration, with a default one
      // used as the fallback.
      permissionAdapter = PermissionAdapterHander
          .getAdapterWithDefault(permissionConfig.getAdapter());
      // The handler's own mode takes precedence. Any other value defers to the adapter's mode, and
      // keyword checking is the last resort.
      switch (permissionConfig.getValidModal())
      {
        case KEYWORD:
          isValid = permissionAdapter.checkController(PermissionUtil.getStructure(handler));
          break;
        case URL:
          isValid = permissionAdapter.checkControllerWithURL(PermissionUtil.getStructure(handler),
              operationUrl);
          break;
        default:
          // fall back to the adapter's own validation mode
          switch (permissionAdapter.getValidModal())
          {
            case KEYWORD:
              isValid = permissionAdapter.checkController(PermissionUtil.getStructure(handler));
              break;
            case URL:
              isValid = permissionAdapter.checkControllerWithURL(PermissionUtil.getStructure(handler),
                  operationUrl);
              break;
            default:
              isValid = permissionAdapter.checkController(PermissionUtil.getStructure(handler));
              break;
          }
          break;
      }
    }
    else
    {
      isValid = true;
    }
    if (!isValid)
    {
      // A failed redirect is only logged; false is still returned, so the handler is blocked
      // either way.
      try
      {
        response.sendRedirect(BaseInfo.getContextPath() + "/error/601.do");
      }
      catch (Exception e)
      {
        logger.error("sendRedirect error", e);
      }
      return false;
    }

    return true;
  }

  @Override
  public void complete(HttpServletRequest request, HttpServletResponse response, Object handler,
      Exception ex)
  {
    return;
  }
}
