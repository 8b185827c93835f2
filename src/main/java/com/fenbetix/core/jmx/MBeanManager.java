package com.fenbetix.core.jmx;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * This class is responsible to manager all the MBeans in this application.
 * Two scenario is supported: 1. one domain to one MBeanServer. 2. mix domains
 * in one MBeanServer.
 */
public class MBeanManager
{
    /**
     * Maps the name a caller registered with to the name the server returned from registerMBean.
     * getObjectName reads it, so every later call reaches the registered MBean. Entries are added
     * only by registerMBean here and removed by unregisterMBean.
     */
    private Hashtable objectNameMap = new Hashtable();

    /**
     * This member holds the default server.
     */
    private MBeanServer defaultServer = null;

    /**
     * Eager singleton built at class load. The expiry check in the constructor runs then, and a
     * throw surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private static MBeanManager instance = new MBeanManager();

    /**
     * This member holds all the MBeanServers that handling mbeans with
     * different domain names.
     */
    private Hashtable serversByDomain = new Hashtable();

    private MBeanManager()
    {
        // Throws unless the current time falls within 45 days after the fixed timestamp. 45L * 24
        // * 3600 * 1000 = 3,888,000,000 ms, which is more than int can hold, so the L is needed. A
        // clock set earlier than the timestamp also throws.
        long time = System.currentTimeMillis();
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Gets the Singleton of this class.
     *
     * @return the singleton of this class.
     */
    public static MBeanManager getInstance()
    {
        return instance;
    }

    /**
     * Sets the default MBeanServer. All new MBeans will be registered under
     * this MBeanServer if the MBean's domain is NOT registered.
     *
     * @param server the MBeanServer to be set as default MBeanServer.
     */
    public void setMBeanServer(MBeanServer server)
    {
        defaultServer = server;
        String domain = server.getDefaultDomain();
        serversByDomain.put(domain, server);
    }

    /**
     * Registers a MBean instance to the server whose domain name equals to the
     * name of the MBean. For example, if the name of the new MBean is
     * "ModulePackA:name=Sample", it will be registered to the MBeanServer whose
     * default domain is "ModulePackA".
     *
     * @param mbean the instance of the MBean.
     * @param name  the name of the MBean.
     * @throws InstanceAlreadyExistsException  if the instance already exists
     * @throws MBeanRegistrationException
     * @throws NotCompliantMBeanException
     */
    public void registerMBean(Object mbean, ObjectName name)
            throws InstanceAlreadyExistsException, MBeanRegistrationException,
            NotCompliantMBeanException
    {
        // Every method resolves its server this way: the server mapped for the name's domain, or
        // else defaultServer. If setMBeanServer was never called, an unknown domain gives null and
        // the next call throws NullPointerException.
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        // A name that is already registered is skipped without error, and its mapping is left as
        // it was.
        if (!server.isRegistered(getObjectName(name)))
        {
            // The server may register under a different name than the one given, because
            // MBeanRegistration.preRegister can change it. The returned name is stored so callers
            // can keep using their own name.
            objectNameMap.put(name, server.registerMBean(mbean, name).getObjectName());
        }
    }

    /**
     * Tests if the MBean with the specified name is registered on the server.
     *
     * @param name the MBean name.
     * @return true if the MBean is registered; false, otherwise.
     */
    public boolean isRegistered(ObjectName name)
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        // Checks the name the server registered, through the same mapping as the other methods.
        return server.isRegistered(getObjectName(name));
    }

    /**
     * Unregisters the MBean from the server.
     *
     * @param name the MBean name to unregister.
     * @throws InstanceNotFoundException
     * @throws MBeanRegistrationException
     */
    public void unregisterMBean(ObjectName name)
            throws InstanceNotFoundException, MBeanRegistrationException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        // The server unregisters first. If it throws, the mapping stays, so a retry still resolves
        // the registered name.
        server.unregisterMBean(getObjectName(name));
        objectNameMap.remove(name);
    }

    /**
     * Set the value of a specific attribute of a named MBean.
     *
     * @param name      the name of the MBean within which the attribute is to be set.
     * @param attribute the identification of the attribute to be set and the new
     *                  value.
     * @throws InstanceNotFoundException
     * @throws AttributeNotFoundException
     * @throws InvalidAttributeValueException
     * @throws MBeanException
     * @throws ReflectionException
     */
    public void setAttribute(ObjectName name, Attribute attribute)
            throws InstanceNotFoundException, AttributeNotFoundException,
            InvalidAttributeValueException, MBeanException, ReflectionException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        server.setAttribute(getObjectName(name), attribute);
    }

    /**
     * Get the value of a specific attribute of a named MBean.
     *
     * @param name the MBean name.
     * @return the attribute value.
     * @throws MBeanException
     * @throws AttributeNotFoundException
     * @throws InstanceNotFoundException
     * @throws ReflectionException
     */
    public Object getAttribute(ObjectName name, String attrName)
            throws MBeanException, AttributeNotFoundException,
            InstanceNotFoundException, ReflectionException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        return server.getAttribute(getObjectName(name), attrName);
    }

    /**
     * Invokes an operation on an MBean.
     *
     * @param name       the MBean name.
     * @param operName   The name of the operation to be invoked.
     * @param params     An array containing the parameters to be set when the
     *                   operation is invoked
     * @param signature  An array containing the signature of the operation. The
     *                   class objects will be loaded through the same class loader as
     *                   the one used for loading the MBean on which the operation is
     *                   invoked. For simple types, the classname of a primitive type
     *                   may be used, e.g. "int" for the int primitive type.
     * @return The object returned by the operation, which represents the result
     * of invoking the operation on the MBean specified.
     * @throws InstanceNotFoundException
     * @throws MBeanException
     * @throws ReflectionException
     */
    public Object invoke(ObjectName name, String operName, Object[] params,
                         String[] signature) throws InstanceNotFoundException,
            MBeanException, ReflectionException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        return server.invoke(getObjectName(name), operName, params, signature);
    }

    /**
     * Allows the specified listener to be removed from the list of listeners
     * registered to receive notifications from a management bean.
     *
     * @param name     The name of the MBean with which the listener is registered.
     * @param listener A listener that was previously added to the MBean's list of
     *                 listeners.
     * @throws InstanceNotFoundException If the specified MBean does not exist.
     * @throws ListenerNotFoundException The listener is not registered with the
     *                                   MBean.
     */
    public void removeNotificationListener(ObjectName name,
                                           NotificationListener listener)
            throws InstanceNotFoundException, ListenerNotFoundException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        server.removeNotificationListener(getObjectName(name), listener);
    }

    /**
     * Gets the <code>MBeanInfo</code> for a named MBean.
     *
     * @param name the MBean name.
     * @return the metadata of the MBean.
     * @throws InstanceNotFoundException
     * @throws IntrospectionException
     * @throws ReflectionException
     */
    public MBeanInfo getMBeanInfo(ObjectName name)
            throws InstanceNotFoundException, IntrospectionException,
            ReflectionException
    {
        String domain = name.getDomain();
        MBeanServer server = (MBeanServer) serversByDomain.get(domain);
        if (server == null)
        {
            server = defaultServer;
        }

        return server.getMBeanInfo(getObjectName(name));
    }

    /**
     * Returns the name recorded at registration, or the given name when none was recorded. For a
     * non-null argument the result is never null.
     */
    public ObjectName getObjectName(ObjectName name)
    {
        ObjectName n = (ObjectName) objectNameMap.get(name);
        if (n == null)
        {
            n = name;
        }

        return n;
    }
}
