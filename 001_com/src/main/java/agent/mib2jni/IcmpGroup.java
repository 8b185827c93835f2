package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.zd;
import com.fenbetix.jni.JNIFunction;

/**
 * Exposes the ICMP counters through IcmpGroupMBean. Each getter reads the counter from JNIFunction
 * by its scalar name unless a value has been stored through the matching setter.
 */
public class IcmpGroup extends SnmpBaseGroup implements IcmpGroupMBean
{

    /**
     * These fields hold only values set through the setters. They start null, and a null field
     * means the getter reads the live value instead.
     */
    protected pc _icmpInMsgs = null;
    protected pc _icmpInErrors = null;
    protected pc _icmpInDestUnreachs = null;
    protected pc _icmpInTimeExcds = null;
    protected pc _icmpInParmProbs = null;
    protected pc _icmpInSrcQuenchs = null;
    protected pc _icmpInRedirects = null;
    protected pc _icmpInEchos = null;
    protected pc _icmpInEchoReps = null;
    protected pc _icmpInTimestamps = null;
    protected pc _icmpInTimestampReps = null;
    protected pc _icmpInAddrMasks = null;
    protected pc _icmpInAddrMaskReps = null;
    protected pc _icmpOutMsgs = null;
    protected pc _icmpOutErrors = null;
    protected pc _icmpOutDestUnreachs = null;
    protected pc _icmpOutTimeExcds = null;
    protected pc _icmpOutParmProbs = null;
    protected pc _icmpOutSrcQuenchs = null;
    protected pc _icmpOutRedirects = null;
    protected pc _icmpOutEchos = null;
    protected pc _icmpOutEchoReps = null;
    protected pc _icmpOutTimestamps = null;
    protected pc _icmpOutTimestampReps = null;
    protected pc _icmpOutAddrMasks = null;
    protected pc _icmpOutAddrMaskReps = null;

    /**
     * Only node and instanceOid are passed to the superclass.
     */
    public IcmpGroup(zd node, String instanceOid, Object[] userData)
    {
        super(node, instanceOid);
    }

    /**
     * Rule shared by every getter below. If DynamicTable.aborted is false and the field is null,
     * the scalar is fetched on each call and wrapped in a new pc that is not stored, so two calls
     * can return different values. Otherwise the field is returned as it is, which is null when
     * aborted is set and nothing has been stored.
     */
    public synchronized pc getIcmpInMsgs()
    {
        // aborted is tested before the field, so once it is set no getter makes a JNI call.
        if (!DynamicTable.aborted
            && _icmpInMsgs == null)
        {
            // The string passed is the scalar's name and matches the getter's name; renaming a
            // counter needs both changed together.
            String s = JNIFunction.getScalar("icmpInMsgs");
            return new pc(s);
        }
        else
        {
            return _icmpInMsgs;
        }
    }

    /**
     * Rule shared by every setter below. A non-null value makes the getter return it from then on;
     * null sends the getter back to live reads. Getter and setter lock the same instance, so a set
     * and a get on one object never interleave.
     */
    public synchronized void setIcmpInMsgs(pc v)
    {
        _icmpInMsgs = v;

    }

    public synchronized pc getIcmpInErrors()
    {
        if (!DynamicTable.aborted
            && _icmpInErrors == null)
        {
            String s = JNIFunction.getScalar("icmpInErrors");
            return new pc(s);
        }
        else
        {
            return _icmpInErrors;
        }
    }

    public synchronized void setIcmpInErrors(pc v)
    {
        _icmpInErrors = v;

    }

    public synchronized pc getIcmpInDestUnreachs()
    {
        if (!DynamicTable.aborted
            && _icmpInDestUnreachs == null)
        {
            String s = JNIFunction.getScalar("icmpInDestUnreachs");
            return new pc(s);
        }
        else
        {
            return _icmpInDestUnreachs;
        }
    }

    public synchronized void setIcmpInDestUnreachs(pc v)
    {
        _icmpInDestUnreachs = v;

    }

    public synchronized pc getIcmpInTimeExcds()
    {
        if (!DynamicTable.aborted
            && _icmpInTimeExcds == null)
        {
            String s = JNIFunction.getScalar("icmpInTimeExcds");
            return new pc(s);
        }
        else
        {
            return _icmpInTimeExcds;
        }
    }

    public synchronized void setIcmpInTimeExcds(pc v)
    {
        _icmpInTimeExcds = v;

    }

    public synchronized pc getIcmpInParmProbs()
    {
        if (!DynamicTable.aborted
            && _icmpInParmProbs == null)
        {
            String s = JNIFunction.getScalar("icmpInParmProbs");
            return new pc(s);
        }
        else
        {
            return _icmpInParmProbs;
        }
    }

    public synchronized void setIcmpInParmProbs(pc v)
    {
        _icmpInParmProbs = v;

    }

    public synchronized pc getIcmpInSrcQuenchs()
    {
        if (!DynamicTable.aborted
            && _icmpInSrcQuenchs == null)
        {
            String s = JNIFunction.getScalar("icmpInSrcQuenchs");
            return new pc(s);
        }
        else
        {
            return _icmpInSrcQuenchs;
        }
    }

    public synchronized void setIcmpInSrcQuenchs(pc v)
    {
        _icmpInSrcQuenchs = v;

    }

    public synchronized pc getIcmpInRedirects()
    {
        if (!DynamicTable.aborted
            && _icmpInRedirects == null)
        {
            String s = JNIFunction.getScalar("icmpInRedirects");
            return new pc(s);
        }
        else
        {
            return _icmpInRedirects;
        }
    }

    public synchronized void setIcmpInRedirects(pc v)
    {
        _icmpInRedirects = v;

    }

    public synchronized pc getIcmpInEchos()
    {
        if (!DynamicTable.aborted
            && _icmpInEchos == null)
        {
            String s = JNIFunction.getScalar("icmpInEchos");
            return new pc(s);
        }
        else
        {
            return _icmpInEchos;
        }
    }

    public synchronized void setIcmpInEchos(pc v)
    {
        _icmpInEchos = v;

    }

    public synchronized pc getIcmpInEchoReps()
    {
        if (!DynamicTable.aborted
            && _icmpInEchoReps == null)
        {
            String s = JNIFunction.getScalar("icmpInEchoReps");
            return new pc(s);
        }
        else
        {
            return _icmpInEchoReps;
        }
    }

    public synchronized void setIcmpInEchoReps(pc v)
    {
        _icmpInEchoReps = v;

    }

    public synchronized pc getIcmpInTimestamps()
    {
        if (!DynamicTable.aborted
            && _icmpInTimestamps == null)
        {
            String s = JNIFunction.getScalar("icmpInTimestamps");
            return new pc(s);
        }
        else
        {
            return _icmpInTimestamps;
        }
    }

    public synchronized void setIcmpInTimestamps(pc v)
    {
        _icmpInTimestamps = v;

    }

    public synchronized pc getIcmpInTimestampReps()
    {
        if (!DynamicTable.aborted
            && _icmpInTimestampReps == null)
        {
            String s = JNIFunction.getScalar("icmpInTimestampReps");
            return new pc(s);
        }
        else
        {
            return _icmpInTimestampReps;
        }
    }

    public synchronized void setIcmpInTimestampReps(pc v)
    {
        _icmpInTimestampReps = v;

    }

    public synchronized pc getIcmpInAddrMasks()
    {
        if (!DynamicTable.aborted
            && _icmpInAddrMasks == null)
        {
            String s = JNIFunction.getScalar("icmpInAddrMasks");
            return new pc(s);
        }
        else
        {
            return _icmpInAddrMasks;
        }
    }

    public synchronized void setIcmpInAddrMasks(pc v)
    {
        _icmpInAddrMasks = v;

    }

    public synchronized pc getIcmpInAddrMaskReps()
    {
        if (!DynamicTable.aborted
            && _icmpInAddrMaskReps == null)
        {
            String s = JNIFunction.getScalar("icmpInAddrMaskReps");
            return new pc(s);
        }
        else
        {
            return _icmpInAddrMaskReps;
        }
    }

    public synchronized void setIcmpInAddrMaskReps(pc v)
    {
        _icmpInAddrMaskReps = v;

    }

    /**
     * The Out counters follow the same rule as the In counters above, each keyed by its own scalar
     * name.
     */
    public synchronized pc getIcmpOutMsgs()
    {
        if (!DynamicTable.aborted
            && _icmpOutMsgs == null)
        {
            String s = JNIFunction.getScalar("icmpOutMsgs");
            return new pc(s);
        }
        else
        {
            return _icmpOutMsgs;
        }
    }

    public synchronized void setIcmpOutMsgs(pc v)
    {
        _icmpOutMsgs = v;

    }

    public synchronized pc getIcmpOutErrors()
    {
        if (!DynamicTable.aborted
            && _icmpOutErrors == null)
        {
            String s = JNIFunction.getScalar("icmpOutErrors");
            return new pc(s);
        }
        else
        {
            return _icmpOutErrors;
        }
    }

    public synchronized void setIcmpOutErrors(pc v)
    {
        _icmpOutErrors = v;

    }

    public synchronized pc getIcmpOutDestUnreachs()
    {
        if (!DynamicTable.aborted
            && _icmpOutDestUnreachs == null)
        {
            String s = JNIFunction.getScalar("icmpOutDestUnreachs");
            return new pc(s);
        }
        else
        {
            return _icmpOutDestUnreachs;
        }
    }

    public synchronized void setIcmpOutDestUnreachs(pc v)
    {
        _icmpOutDestUnreachs = v;

    }

    public synchronized pc getIcmpOutTimeExcds()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimeExcds == null)
        {
            String s = JNIFunction.getScalar("icmpOutTimeExcds");
            return new pc(s);
        }
        else
        {
            return _icmpOutTimeExcds;
        }
    }

    public synchronized void setIcmpOutTimeExcds(pc v)
    {
        _icmpOutTimeExcds = v;

    }

    public synchronized pc getIcmpOutParmProbs()
    {
        if (!DynamicTable.aborted
            && _icmpOutParmProbs == null)
        {
            String s = JNIFunction.getScalar("icmpOutParmProbs");
            return new pc(s);
        }
        else
        {
            return _icmpOutParmProbs;
        }
    }

    public synchronized void setIcmpOutParmProbs(pc v)
    {
        _icmpOutParmProbs = v;

    }

    public synchronized pc getIcmpOutSrcQuenchs()
    {
        if (!DynamicTable.aborted
            && _icmpOutSrcQuenchs == null)
        {
            String s = JNIFunction.getScalar("icmpOutSrcQuenchs");
            return new pc(s);
        }
        else
        {
            return _icmpOutSrcQuenchs;
        }
    }

    public synchronized void setIcmpOutSrcQuenchs(pc v)
    {
        _icmpOutSrcQuenchs = v;

    }

    public synchronized pc getIcmpOutRedirects()
    {
        if (!DynamicTable.aborted
            && _icmpOutRedirects == null)
        {
            String s = JNIFunction.getScalar("icmpOutRedirects");
            return new pc(s);
        }
        else
        {
            return _icmpOutRedirects;
        }
    }

    public synchronized void setIcmpOutRedirects(pc v)
    {
        _icmpOutRedirects = v;

    }

    public synchronized pc getIcmpOutEchos()
    {
        if (!DynamicTable.aborted
            && _icmpOutEchos == null)
        {
            String s = JNIFunction.getScalar("icmpOutEchos");
            return new pc(s);
        }
        else
        {
            return _icmpOutEchos;
        }
    }

    public synchronized void setIcmpOutEchos(pc v)
    {
        _icmpOutEchos = v;

    }

    public synchronized pc getIcmpOutEchoReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutEchoReps == null)
        {
            String s = JNIFunction.getScalar("icmpOutEchoReps");
            return new pc(s);
        }
        else
        {
            return _icmpOutEchoReps;
        }
    }

    public synchronized void setIcmpOutEchoReps(pc v)
    {
        _icmpOutEchoReps = v;

    }

    public synchronized pc getIcmpOutTimestamps()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimestamps == null)
        {
            String s = JNIFunction.getScalar("icmpOutTimestamps");
            return new pc(s);
        }
        else
        {
            return _icmpOutTimestamps;
        }
    }

    public synchronized void setIcmpOutTimestamps(pc v)
    {
        _icmpOutTimestamps = v;

    }

    public synchronized pc getIcmpOutTimestampReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimestampReps == null)
        {
            String s = JNIFunction.getScalar("icmpOutTimestampReps");
            return new pc(s);
        }
        else
        {
            return _icmpOutTimestampReps;
        }
    }

    public synchronized void setIcmpOutTimestampReps(pc v)
    {
        _icmpOutTimestampReps = v;

    }

    public synchronized pc getIcmpOutAddrMasks()
    {
        if (!DynamicTable.aborted
            && _icmpOutAddrMasks == null)
        {
            String s = JNIFunction.getScalar("icmpOutAddrMasks");
            return new pc(s);
        }
        else
        {
            return _icmpOutAddrMasks;
        }
    }

    public synchronized void setIcmpOutAddrMasks(pc v)
    {
        _icmpOutAddrMasks = v;

    }

    public synchronized pc getIcmpOutAddrMaskReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutAddrMaskReps == null)
        {
            String s = JNIFunction.getScalar("icmpOutAddrMaskReps");
            return new pc(s);
        }
        else
        {
            return _icmpOutAddrMaskReps;
        }
    }

    public synchronized void setIcmpOutAddrMaskReps(pc v)
    {
        _icmpOutAddrMaskReps = v;

    }

}
