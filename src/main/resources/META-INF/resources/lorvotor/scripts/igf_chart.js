/*
 * Client script of the chart components, written inline once per page. The area links call
 * ig.chart.chartAreaClicked; the script after each chart calls ig.chart.initChart.
 */
var ig = window.ig || {};
ig.chart = ig.chart || {};
ig.chart.charts = ig.chart.charts || {};

/* Runs fn once the page has loaded, or at once when it already has. */
ig.onload = function (fn)
{
    if (document.readyState === "complete")
        fn();
    else if (window.addEventListener)
        window.addEventListener("load", fn, false);
    else
        window.attachEvent("onload", fn);
};

/* Runs a client handler: the name of a global function, or code run as function(clientId, id). */
ig.fire = function (handler, clientId, id)
{
    var f = window[handler];
    if (typeof f !== "function")
        f = new Function("clientId", "id", handler);
    return f(clientId, id);
};

/* events: null or ["name", "value", ...] pairs, e.g. "initialize", "onInit", "dataPointClicked", "onPoint". */
ig.chart.initChart = function (clientId, events)
{
    var chart = { events: events, handlers: {} };
    for (var i = 0; events && i + 1 < events.length; i += 2)
        chart.handlers[events[i]] = events[i + 1];
    ig.chart.charts[clientId] = chart;
    if (chart.handlers.initialize)
        ig.fire(chart.handlers.initialize, clientId, null);
};

/* Runs the chart's dataPointClicked handler, which may return false to cancel, then submit.
   Returns undefined: it runs from a javascript: link. */
ig.chart.chartAreaClicked = function (clientId, areaId, submit)
{
    var chart = ig.chart.charts[clientId];
    var handler = chart && chart.handlers.dataPointClicked;
    if (handler && ig.fire(handler, clientId, areaId) === false)
        return;
    if (submit)
        new Function(submit)();
};

/* The form enclosing the element with the given id. */
ig.form = function (id)
{
    var element = document.getElementById(id);
    while (element && (element.nodeName || "").toUpperCase() !== "FORM")
        element = element.parentNode;
    return element;
};

/* The fields that name the event: source client id, event name and event argument. */
ig.eventFields = function (sourceId, eventName, eventArgument)
{
    return [["ig_src", sourceId], ["ig_evt", eventName], ["ig_arg", eventArgument]];
};

/* Posts the form enclosing sourceId with the event fields. */
ig.submit = function (sourceId, eventName, eventArgument)
{
    var form = ig.form(sourceId);
    if (!form)
        return;
    var fields = ig.eventFields(sourceId, eventName, eventArgument);
    for (var i = 0; i < fields.length; i++)
    {
        var input = form.elements[fields[i][0]];
        if (!input)
        {
            input = document.createElement("input");
            input.type = "hidden";
            input.name = fields[i][0];
            form.appendChild(input);
        }
        input.value = fields[i][1];
    }
    form.submit();
};

/* Posts the form enclosing sourceId and the event fields in the background, then refreshes the
   chart and the elements named in refreshIds (ids separated by commas or spaces). */
ig.smartSubmit = function (sourceId, eventName, eventArgument, refreshIds)
{
    var form = ig.form(sourceId);
    if (!form)
        return;
    var fields = [];
    for (var i = 0; i < form.elements.length; i++)
    {
        var e = form.elements[i], type = (e.type || "").toLowerCase();
        if (!e.name || e.disabled || /^(submit|button|reset|image|file)$/.test(type) || (/^(checkbox|radio)$/.test(type) && !e.checked))
            continue;
        if (type === "select-multiple")
        {
            for (var j = 0; j < e.options.length; j++)
                if (e.options[j].selected)
                    fields.push([e.name, e.options[j].value]);
        }
        else
            fields.push([e.name, e.value]);
    }
    fields = fields.concat(ig.eventFields(sourceId, eventName, eventArgument));
    var body = [];
    for (var k = 0; k < fields.length; k++)
        body.push(encodeURIComponent(fields[k][0]) + "=" + encodeURIComponent(fields[k][1]));
    var request = new XMLHttpRequest();
    request.open("POST", form.action, true);
    request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    request.onreadystatechange = function ()
    {
        if (request.readyState === 4 && request.status === 200)
            ig.refresh(form, sourceId, refreshIds, request.responseText);
    };
    request.send(body.join("&"));
};

/* Replaces the chart and the elements named in refreshIds with the response's elements of the
   same id, takes the response's view state and runs the chart's init again. */
ig.refresh = function (form, sourceId, refreshIds, html)
{
    var page = new DOMParser().parseFromString(html, "text/html");
    var ids = [sourceId].concat(refreshIds ? refreshIds.split(/[\s,]+/) : []);
    for (var i = 0; i < ids.length; i++)
    {
        var current = ids[i] && document.getElementById(ids[i]);
        var next = ids[i] && page.getElementById(ids[i]);
        if (current && next)
            current.parentNode.replaceChild(document.importNode(next, true), current);
    }
    var nextForm = form.id && page.getElementById(form.id);
    var state = form.elements["javax.faces.ViewState"];
    var nextState = nextForm && nextForm.elements["javax.faces.ViewState"];
    if (state && nextState)
        state.value = nextState.value;
    var chart = ig.chart.charts[sourceId];
    ig.chart.initChart(sourceId, chart ? chart.events : null);
};
