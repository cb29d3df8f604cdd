/*
 * Interceptor whose callbacks do nothing: before always returns true, so every request proceeds,
 * and after and complete return at once.
 */
package com.eldero.common.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class OperationLogInterceptor extends BaseInterceptor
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
    return true;
  }

  @Override
  public void complete(HttpServletRequest request, HttpServletResponse response, Object handler,
      Exception ex)
  {
    return;
  }
}
