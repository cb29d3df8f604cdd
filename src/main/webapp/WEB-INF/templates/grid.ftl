<div id="${grid_id}_wrap" class="grid-wrap">
<#if grid_simplesearch || (grid_buttons?size gt 0)>
<div id="${grid_id}_toolbar" class="grid-toolbar">
<#list grid_buttons as button>
<a href="javascript:void(0)" class="grid-button<#if button.plain> plain</#if>" onclick="${button.function}" title="${button.tip}" ${button.domAttrsStr}>${button.icon}${button.value}</a>
</#list>
<#if grid_simplesearch>
<input type="text" id="${grid_id}_search" name="searchText" placeholder="${grid_searchPlaceholder}" value="${grid_searchText}"/>
</#if>
</div>
</#if>
<table id="${grid_id}" data-options="${grid_options?html}" data-total="${total}" data-page-number="${pageNumber}" data-page-size="${pageSize}" data-page-list="${pageList}" data-sort-name="${sortName}" data-sort-order="${sortOrder}">
<thead><tr>
<#if grid_checkbox_field != ""><th data-options="field:'${grid_checkbox_field}',checkbox:true"></th></#if>
<#list grid_heads as head>
<th data-options="field:'${head.field}',width:${head.width}<#if head.align??>,align:'${head.align}'</#if><#if head.sortable?? && head.sortable>,sortable:true</#if><#if head.hidden?? && head.hidden>,hidden:true</#if>">${head.title}</th>
</#list>
</tr></thead>
<tbody>
<#list grid_datas as row>
<tr data-index="${row.index}">
<#if grid_checkbox_field != ""><td></td></#if>
<#list row.gridCells as cell>
<td title="${cell.tip}"<#if cell.onClick != ""> onclick="${cell.onClick}"</#if>><#if cell.escape>${cell.value?html}<#else>${cell.value}</#if></td>
</#list>
</tr>
</#list>
</tbody>
</table>
</div>
