<%@ taglib uri="http://lorvotor.com/faces/chart" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view><h:outputText value="jsp #{bean.text}"/></f:view>
