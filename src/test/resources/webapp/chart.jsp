<%@ taglib uri="http://lorvotor.com/faces/chart" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<f:view>
<c:chart binding="#{bean.chart}" chartType="#{bean.chartType}" perspective="30" dataSource="#{bean.model}">
    <c:series chartType="column" dataMapping="value:amount;legendCaption:name"/>
    <c:axis type="x"/>
    <c:axis type="y"/>
    <c:caption caption="Sales" position="top"/>
    <c:legend position="right"/>
    <c:light direction="1,1,1"/>
</c:chart>
</f:view>
