/*
 * Blocks every handled request until BaseInfo.isPrepared() reports true, redirecting to the 600
 * error page meanwhile.
 */
package com.eldero.common.interceptor;

import com.eldero.common.BaseInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class RegInterceptor extends BaseInterceptor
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
    if (BaseInfo.isPrepared())
    {
      return true;
    }

    try
    {
      response.sendRedirect(BaseInfo.getContextPath() + "/error/600.do");
    }
    catch (Exception e)
    {
      logger.error("sendRedirect error", e);
    }
    // Returning false stops Spring from invoking the handler even if the redirect itself threw and
    // was only logged.
    return false;
  }

  @Override
  public void complete(HttpServletRequest request, HttpServletResponse response, Object handler,
      Exception ex)
  {
    return;
  }
}
