/*
 * Calls an MBean operation by name with no arguments or with one or two String or int arguments,
 * and dumps an MBean's metadata to the debug log. Each invoke overload boxes int values as Integer
 * and builds a matching signature of class names. Every invoke logs any exception and returns
 * null, so a null result can mean a failure as well as an operation that returns null or nothing.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.Log;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanUtils
{
	
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation)
  {                
    try
    {
      // Null parameter and signature arrays select an operation with no parameters.
      return  mBeanServer.invoke(mBeanName,operation,null,
        null);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,int params1)
  {                
    Object params[] = new Object[1];
    String sig[] = new String[1];
    
    params[0] = new Integer(params1);
    // The signature names the boxed class, so the target operation's declared parameter type must
    // be java.lang.Integer for it to match.
    sig[0] = "java.lang.Integer";   

    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,String params1)
  {                
    Object params[] = new Object[1];
    String sig[] = new String[1];
    
    params[0] = params1;
    // One String argument, matched against an operation declaring a single java.lang.String
    // parameter.
    sig[0] = "java.lang.String";   
    
    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,String params1,String params2)
  {                
    Object params[] = new Object[2];
    String sig[] = new String[2];
    
    params[0] = params1;
    params[1] = params2;
    // The order of the signature entries must match the order of the arguments in params.
    sig[0] = "java.lang.String";   
    sig[1] = "java.lang.String";   
                
    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,String params1,int params2)
  {                
    Object params[] = new Object[2];
    String sig[] = new String[2];
    
    params[0] = params1;
    params[1] = new Integer(params2);
    // A String followed by an Integer, in that order; the reversed order is handled by the next
    // overload.
    sig[0] = "java.lang.String";   
    sig[1] = "java.lang.Integer";       
    
    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,int params1,String params2)
  {                
    Object params[] = new Object[2];
    String sig[] = new String[2];
    
    params[0] = new Integer(params1);
    params[1] = params2;
    // An Integer followed by a String, the mirror of the previous overload.
    sig[0] = "java.lang.Integer"; 
    sig[1] = "java.lang.String";   
    
    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }
  
  //Invoke
  public static Object invoke(MBeanServer mBeanServer,
    ObjectName mBeanName,String operation,int params1,int params2)
  {                
    Object params[] = new Object[2];
    String sig[] = new String[2];
    
    params[0] = new Integer(params1);
    params[1] = new Integer(params2);
    // Both ints are boxed, so both declared parameters must be java.lang.Integer.
    sig[0] = "java.lang.Integer";       
    sig[1] = "java.lang.Integer";       
    
    try
    {
      return  mBeanServer.invoke(mBeanName,operation,params,
        sig);
    }
    catch(Exception ex)
    {
      Log.error(ex);
      return null;
    }
  }  
  
  /**
   * Logs the class name and description, then each attribute with its type and read/write flags,
   * each constructor and operation with its parameter count, and each notification. Attributes,
   * operations and notifications log a "none" line when empty; constructors log nothing when
   * empty.
   */
  public static void printMBeanInfo(MBeanServer mbs, ObjectName mbeanName) 
  {
    Log.debug("MBeanServer=" + mbs);
    Log.debug("    using the getMBeanInfo method of the MBeanServer");
    MBeanInfo mbeanInfo = null;
    // New MBeanInfo object
    try {
      mbeanInfo = mbs.getMBeanInfo( mbeanName );
    } 
    catch (Exception e) {
      // A failed lookup goes to standard error, not to Log, and nothing else is printed.
      e.printStackTrace();
      return;
    }
    
    // Display content
    Log.debug("\nCLASSNAME: \t" + mbeanInfo.getClassName());
    Log.debug("\nDESCRIPTION: \t" + mbeanInfo.getDescription());
    
    Log.debug("\nATTRIBUTES");
    MBeanAttributeInfo [] attrInfo = mbeanInfo.getAttributes();
    if (attrInfo.length>0) {
      for (int i=0; i<attrInfo.length; i++) {
        Log.debug(" ** NAME: \t"+ attrInfo[i].getName());
        Log.debug("    DESCR: \t"+ attrInfo[i].getDescription());
        Log.debug("    TYPE: \t"  + attrInfo[i].getType()
          + "\tREAD: "+attrInfo[i].isReadable()
          + "\tWRITE: "+attrInfo[i].isWritable());
      }
    } else Log.debug(" ** No attributes **");
    
    Log.debug("\nCONSTRUCTORS");
    MBeanConstructorInfo [] constrInfo = mbeanInfo.getConstructors();
    for (int i=0; i<constrInfo.length; i++) {
      Log.debug(" ** NAME: \t"+ constrInfo[i].getName());
      Log.debug("    DESCR: \t"+ constrInfo[i].getDescription());
      Log.debug("    PARAM: \t"+ constrInfo[i].getSignature().length
        + " parameter(s)");
    }
    
    Log.debug("\nOPERATIONS");
    MBeanOperationInfo [] operInfo = mbeanInfo.getOperations();
    if (operInfo.length>0) {
      for (int i=0; i<operInfo.length; i++) {
        Log.debug(" ** NAME: \t"+ operInfo[i].getName());
        Log.debug("    DESCR: \t"+ operInfo[i].getDescription());
        Log.debug("    PARAM: \t"+ operInfo[i].getSignature().length
          + " parameter(s)");
      }
    } else Log.debug(" ** No operations ** ");
    
    Log.debug("\nNOTIFICATIONS");
    MBeanNotificationInfo [] notifInfo = mbeanInfo.getNotifications();
    if (notifInfo.length>0) {
      for (int i=0; i<notifInfo.length; i++) {
        Log.debug(" ** NAME: \t"+ notifInfo[i].getName());
        Log.debug("    DESCR: \t"+ notifInfo[i].getDescription());
      }
    } else Log.debug(" ** No notifications **");
  }
  
}
