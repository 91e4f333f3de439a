/*
 * Holds a bean name, a Properties object and a flag marking whether the entry is a context. The
 * properties start empty, and callers either fill them or replace them. toString returns the bean
 * name, so a Swing list or combo box shows the bean by name.
 */
package com.mileren.admin.ui.grid.deploy.utils;

import java.util.Properties;

public class BeanLevelWrapper
{
    public static final String CONTEXT_BEAN_LEVEL_ITEM_NAME = "Context" ;

    private String _beanName;
    private Properties _properties;
    private boolean _isContext;

    public BeanLevelWrapper(String beanName, boolean isContext)
    {
        _properties = new Properties() ;
        _beanName = beanName;
        _isContext = isContext;
    }

    public String getBeanName()
    {
        return _beanName;
    }

    public void setBeanName(String name)
    {
        _beanName = name;
    }

    public Properties getProperties()
    {
        return _properties;
    }

    public void setProperties(Properties properties)
    {
        _properties = properties;
    }

    public String toString()
    {
        return _beanName;
    }

    public boolean isContext()
    {
        return _isContext;
    }
}
