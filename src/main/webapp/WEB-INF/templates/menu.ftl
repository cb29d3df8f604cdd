<#macro items list>
<ul>
<#list list as item>
<#if item.separator><li class="separator"></li><#else>
<li id="menu_${item.id}"<#if item.clazz != ""> class="${item.clazz}"</#if><#if item.style != ""> style="${item.style}"</#if>><a href="<#if item.page != "">${item.page}<#else>javascript:void(0)</#if>"<#if item.onClick != ""> onclick="${item.onClick}"</#if>>${item.name}</a>
<#if item.subMenuItems?? && item.subMenuItems?size gt 0><@items item.subMenuItems/></#if>
</li>
</#if>
</#list>
</ul>
</#macro>
<div class="menu"><@items top_menus/></div>
