/*
 * Lets tests run code that reads the current FacesContext and evaluates expressions with no
 * servlet container. install() puts a fresh fixture in FacesContext's current-instance slot, where
 * code under test finds it through getCurrentInstance() or a passed context. Expression text is
 * parsed by the Application's factory and evaluated through the ELContext's resolver chain, whose
 * first resolver reads the same public requestMap the ExternalContext hands out. So a test that
 * puts a bean under "chart" in requestMap makes "#{chart.title}" resolve against that bean. The
 * slot stays set until uninstall(), so tests use the rule or call it themselves to keep a stale
 * context out of later tests.
 */
package com.lorvotor.faces.chart;

import java.beans.FeatureDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.VariableMapper;
import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;

/**
 * Test fake of a current FacesContext: install() makes one current, with a request map, an
 * Application whose ExpressionFactory is el-impl's, and an ELContext that resolves request-map
 * variables and bean, map, list and array properties. getRenderKit() is null (no renderer is
 * looked up) and the view root is whatever setViewRoot stored. Every other method throws.
 * Call uninstall() to clear the current instance, or use the rule
 * {@code @Rule public final FacesFixture.Installed faces = new FacesFixture.Installed();} and faces.fc.
 */
public class FacesFixture extends FacesContext
{
    /** The request map behind getExternalContext().getRequestMap(). */
    public final Map requestMap = new HashMap();

    /**
     * One factory per fixture, returned by the Application on every call; UnificationHelper sends
     * expression text through it to build the javax.el value and method expressions it wraps.
     */
    private final ExpressionFactory expressionFactory = new com.sun.el.ExpressionFactoryImpl();

    /**
     * Null until a test calls setViewRoot, so getViewRoot gives null in a fixture whose test never
     * set one.
     */
    private UIViewRoot viewRoot;

    /**
     * The function and variable mappers are null, so the only names an expression can reach are
     * those the resolver chain below resolves.
     */
    private final ELContext elContext = new ELContext()
    {
        // The composite asks its resolvers in the order added and stops at the first that marks
        // the property resolved. For "#{chart.series[0]}" the request-map resolver finds chart,
        // the bean resolver reads series, and the list resolver takes index 0 if series is a List.
        // The bean resolver comes last because it accepts any object as base.
        private final CompositeELResolver resolver = new CompositeELResolver();
        {
            // The instance initializer runs while the anonymous ELContext is built, so the chain
            // is complete before getELResolver can be called.
            resolver.add(new RequestMapResolver());
            resolver.add(new MapELResolver());
            resolver.add(new ListELResolver());
            resolver.add(new ArrayELResolver());
            resolver.add(new BeanELResolver());
        }
        public ELResolver getELResolver() { return resolver; }
        public FunctionMapper getFunctionMapper() { return null; }
        public VariableMapper getVariableMapper() { return null; }
    };

    private final ExternalContext externalContext = new ExternalContext()
    {
        // Returns the fixture's own map, not a copy, so entries code writes during a test, such as
        // the marker BaseHtmlRenderer.writeIgfBootstrap stores, can be checked afterwards, and
        // entries a test puts in can be read by expressions.
        public Map getRequestMap() { return requestMap; }
            // Each of these throws UnsupportedOperationException, so code that reaches request
            // parameters, sessions, resources or redirects makes the test fail with an exception
            // instead of working on made-up values.
            public void dispatch(String a0) throws java.io.IOException { throw new UnsupportedOperationException(); }
            public String encodeActionURL(String a0) { throw new UnsupportedOperationException(); }
            public String encodeNamespace(String a0) { throw new UnsupportedOperationException(); }
            public String encodeResourceURL(String a0) { throw new UnsupportedOperationException(); }
            public java.util.Map getApplicationMap() { throw new UnsupportedOperationException(); }
            public String getAuthType() { throw new UnsupportedOperationException(); }
            public Object getContext() { throw new UnsupportedOperationException(); }
            public String getInitParameter(String a0) { throw new UnsupportedOperationException(); }
            public java.util.Map getInitParameterMap() { throw new UnsupportedOperationException(); }
            public String getRemoteUser() { throw new UnsupportedOperationException(); }
            public Object getRequest() { throw new UnsupportedOperationException(); }
            public String getRequestContextPath() { throw new UnsupportedOperationException(); }
            public java.util.Map getRequestCookieMap() { throw new UnsupportedOperationException(); }
            public java.util.Map getRequestHeaderMap() { throw new UnsupportedOperationException(); }
            public java.util.Map getRequestHeaderValuesMap() { throw new UnsupportedOperationException(); }
            public java.util.Locale getRequestLocale() { throw new UnsupportedOperationException(); }
            public java.util.Iterator getRequestLocales() { throw new UnsupportedOperationException(); }
            public java.util.Map getRequestParameterMap() { throw new UnsupportedOperationException(); }
            public java.util.Iterator getRequestParameterNames() { throw new UnsupportedOperationException(); }
            public java.util.Map getRequestParameterValuesMap() { throw new UnsupportedOperationException(); }
            public String getRequestPathInfo() { throw new UnsupportedOperationException(); }
            public String getRequestServletPath() { throw new UnsupportedOperationException(); }
            public java.net.URL getResource(String a0) throws java.net.MalformedURLException { throw new UnsupportedOperationException(); }
            public java.io.InputStream getResourceAsStream(String a0) { throw new UnsupportedOperationException(); }
            public java.util.Set getResourcePaths(String a0) { throw new UnsupportedOperationException(); }
            public Object getResponse() { throw new UnsupportedOperationException(); }
            public Object getSession(boolean a0) { throw new UnsupportedOperationException(); }
            public java.util.Map getSessionMap() { throw new UnsupportedOperationException(); }
            public java.security.Principal getUserPrincipal() { throw new UnsupportedOperationException(); }
            public boolean isUserInRole(String a0) { throw new UnsupportedOperationException(); }
            public void log(String a0) { throw new UnsupportedOperationException(); }
            public void log(String a0, Throwable a1) { throw new UnsupportedOperationException(); }
            public void redirect(String a0) throws java.io.IOException { throw new UnsupportedOperationException(); }
    };

    private final Application application = new Application()
    {
        // The only working Application method; UnificationHelper reaches it through
        // context.getApplication().getExpressionFactory().
        public ExpressionFactory getExpressionFactory() { return expressionFactory; }
            public javax.faces.event.ActionListener getActionListener() { throw new UnsupportedOperationException(); }
            public void setActionListener(javax.faces.event.ActionListener a0) { throw new UnsupportedOperationException(); }
            public java.util.Locale getDefaultLocale() { throw new UnsupportedOperationException(); }
            public void setDefaultLocale(java.util.Locale a0) { throw new UnsupportedOperationException(); }
            public String getDefaultRenderKitId() { throw new UnsupportedOperationException(); }
            public void setDefaultRenderKitId(String a0) { throw new UnsupportedOperationException(); }
            public String getMessageBundle() { throw new UnsupportedOperationException(); }
            public void setMessageBundle(String a0) { throw new UnsupportedOperationException(); }
            public javax.faces.application.NavigationHandler getNavigationHandler() { throw new UnsupportedOperationException(); }
            public void setNavigationHandler(javax.faces.application.NavigationHandler a0) { throw new UnsupportedOperationException(); }
            public javax.faces.el.PropertyResolver getPropertyResolver() { throw new UnsupportedOperationException(); }
            public void setPropertyResolver(javax.faces.el.PropertyResolver a0) { throw new UnsupportedOperationException(); }
            public javax.faces.el.VariableResolver getVariableResolver() { throw new UnsupportedOperationException(); }
            public void setVariableResolver(javax.faces.el.VariableResolver a0) { throw new UnsupportedOperationException(); }
            public javax.faces.application.ViewHandler getViewHandler() { throw new UnsupportedOperationException(); }
            public void setViewHandler(javax.faces.application.ViewHandler a0) { throw new UnsupportedOperationException(); }
            public javax.faces.application.StateManager getStateManager() { throw new UnsupportedOperationException(); }
            public void setStateManager(javax.faces.application.StateManager a0) { throw new UnsupportedOperationException(); }
            public void addComponent(String a0, String a1) { throw new UnsupportedOperationException(); }
            public javax.faces.component.UIComponent createComponent(String a0) throws javax.faces.FacesException { throw new UnsupportedOperationException(); }
            public javax.faces.component.UIComponent createComponent(javax.faces.el.ValueBinding a0, javax.faces.context.FacesContext a1, String a2) throws javax.faces.FacesException { throw new UnsupportedOperationException(); }
            public java.util.Iterator getComponentTypes() { throw new UnsupportedOperationException(); }
            public void addConverter(String a0, String a1) { throw new UnsupportedOperationException(); }
            public void addConverter(Class a0, String a1) { throw new UnsupportedOperationException(); }
            public javax.faces.convert.Converter createConverter(String a0) { throw new UnsupportedOperationException(); }
            public javax.faces.convert.Converter createConverter(Class a0) { throw new UnsupportedOperationException(); }
            public java.util.Iterator getConverterIds() { throw new UnsupportedOperationException(); }
            public java.util.Iterator getConverterTypes() { throw new UnsupportedOperationException(); }
            // The JSF 1.1 factories for method and value bindings throw like the rest, so only the
            // unified expression path can run against this fixture.
            public javax.faces.el.MethodBinding createMethodBinding(String a0, Class[] a1) throws javax.faces.el.ReferenceSyntaxException { throw new UnsupportedOperationException(); }
            public java.util.Iterator getSupportedLocales() { throw new UnsupportedOperationException(); }
            public void setSupportedLocales(java.util.Collection a0) { throw new UnsupportedOperationException(); }
            public void addValidator(String a0, String a1) { throw new UnsupportedOperationException(); }
            public javax.faces.validator.Validator createValidator(String a0) throws javax.faces.FacesException { throw new UnsupportedOperationException(); }
            public java.util.Iterator getValidatorIds() { throw new UnsupportedOperationException(); }
            public javax.faces.el.ValueBinding createValueBinding(String a0) throws javax.faces.el.ReferenceSyntaxException { throw new UnsupportedOperationException(); }
    };

    /**
     * Makes a new fixture the current FacesContext.
     * @return The fixture.
     */
    public static FacesFixture install()
    {
        // Each call builds a new fixture, so requestMap and the view root start empty and nothing
        // carries over from an earlier test.
        FacesFixture fixture = new FacesFixture();
        // Made current before returning, so code the test calls next already sees this fixture as
        // the current instance.
        setCurrentInstance(fixture);
        return fixture;
    }

    /** Clears the current FacesContext. */
    public static void uninstall()
    {
        // After this getCurrentInstance() returns null, so code that needs it, such as
        // BindingMethodExpression in UnificationHelper, must run while a fixture is installed.
        setCurrentInstance(null);
    }

    /** A JUnit rule that installs a fixture before each test and uninstalls it after. */
    public static class Installed extends org.junit.rules.ExternalResource
    {
        /** The fixture of the running test. */
        public FacesFixture fc;

        /**
         * JUnit runs before() ahead of each test, so fc holds a freshly installed fixture by the
         * time the test body starts.
         */
        protected void before() { fc = install(); }
        /**
         * ExternalResource calls after() in a finally step, so the current instance is cleared
         * even when the test fails.
         */
        protected void after() { uninstall(); }
    }

    /**
     * The same ELContext serves every evaluation on this fixture, so all expressions share one
     * resolver chain over one requestMap.
     */
    public ELContext getELContext() { return elContext; }
    public ExternalContext getExternalContext() { return externalContext; }
    public Application getApplication() { return application; }
    public RenderKit getRenderKit() { return null; }
    /**
     * Only stores and returns the root; setting it triggers nothing else.
     */
    public UIViewRoot getViewRoot() { return viewRoot; }
    public void setViewRoot(UIViewRoot root) { viewRoot = root; }
    /**
     * Every remaining FacesContext method throws, getResponseWriter and release among them, so
     * renderer tests must hand their own ResponseWriter to the methods that take one, and tests
     * end with uninstall() rather than release().
     */
    public java.util.Iterator getClientIdsWithMessages() { throw new UnsupportedOperationException(); }
    public javax.faces.application.FacesMessage.Severity getMaximumSeverity() { throw new UnsupportedOperationException(); }
    public java.util.Iterator getMessages() { throw new UnsupportedOperationException(); }
    public java.util.Iterator getMessages(String a0) { throw new UnsupportedOperationException(); }
    public boolean getRenderResponse() { throw new UnsupportedOperationException(); }
    public boolean getResponseComplete() { throw new UnsupportedOperationException(); }
    public javax.faces.context.ResponseStream getResponseStream() { throw new UnsupportedOperationException(); }
    public void setResponseStream(javax.faces.context.ResponseStream a0) { throw new UnsupportedOperationException(); }
    public javax.faces.context.ResponseWriter getResponseWriter() { throw new UnsupportedOperationException(); }
    public void setResponseWriter(javax.faces.context.ResponseWriter a0) { throw new UnsupportedOperationException(); }
    public void addMessage(String a0, javax.faces.application.FacesMessage a1) { throw new UnsupportedOperationException(); }
    public void release() { throw new UnsupportedOperationException(); }
    public void renderResponse() { throw new UnsupportedOperationException(); }
    public void responseComplete() { throw new UnsupportedOperationException(); }

    /** Resolves a top-level name to the request-map entry of that name, null when absent, as JSF does. */
    private class RequestMapResolver extends ELResolver
    {
        /**
         * Handles only top-level names. It marks every such name resolved, found or not, so no
         * later resolver in the chain sees it and "#{missing}" with an empty requestMap evaluates
         * to null.
         */
        public Object getValue(ELContext context, Object base, Object property)
        {
            // A non-null base is left unresolved here so the map, list, array and bean resolvers
            // can handle the property.
            if (base != null)
                return null;
            context.setPropertyResolved(true);
            return requestMap.get(property);
        }
        /**
         * Neither getType, setValue nor isReadOnly marks the property resolved, and setValue
         * stores nothing. Top-level names therefore cannot be assigned through an expression,
         * while properties of a found object still can through the later resolvers.
         */
        public Class getType(ELContext context, Object base, Object property) { return null; }
        public void setValue(ELContext context, Object base, Object property, Object value) { }
        public boolean isReadOnly(ELContext context, Object base, Object property) { return true; }
        public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) { return null; }
        /**
         * Any object may serve as a request-map key, so Object is the common type for top-level
         * names; for a non-null base this resolver offers none.
         */
        public Class<?> getCommonPropertyType(ELContext context, Object base) { return base == null ? Object.class : null; }
    }
}
