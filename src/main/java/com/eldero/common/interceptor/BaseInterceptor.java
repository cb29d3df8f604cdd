/*
 * Adapts Spring's three HandlerInterceptor callbacks to the abstract methods before, after and
 * complete, so subclasses implement only those. Spring calls preHandle before the handler, and its
 * boolean decides whether the handler runs. postHandle runs after the handler returns normally.
 * afterCompletion runs when the request finishes, for interceptors whose preHandle returned true.
 */
package com.eldero.common.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public abstract class BaseInterceptor extends HandlerInterceptorAdapter
{

  /**
   * Created with getClass(), so log output carries the concrete subclass name.
   */
  protected final Log logger = LogFactory.getLog(getClass());

  public abstract void after(HttpServletRequest request, HttpServletResponse response,
      Object handler, ModelAndView modelAndView);

  public abstract boolean before(HttpServletRequest request, HttpServletResponse response,
      Object handler);

  public abstract void complete(HttpServletRequest request, HttpServletResponse response,
      Object handler, Exception ex);

  /**
   * The ex argument is the handler's exception, or null when it finished normally.
   */
  public void afterCompletion(HttpServletRequest request, HttpServletResponse response,
      Object handler, Exception ex) throws Exception
  {
    complete(request, response, handler, ex);
  }

  public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
      ModelAndView modelAndView) throws Exception
  {
    after(request, response, handler, modelAndView);
  }

  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
      throws Exception
  {
    return before(request, response, handler);
  }
}
