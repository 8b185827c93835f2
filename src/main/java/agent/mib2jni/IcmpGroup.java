/*
 * Serves the ICMP statistics as Counter values, each taken either from a native scalar read
 * through JNIFunction.getScalar or from an override stored in a protected field. Every getter
 * checks the shared static DynamicTable.aborted flag first and then its own field, so live reads
 * happen only while that flag is false and no override is stored. Setters only write the field and
 * never call into JNI, and nothing read live is kept between getter calls. All getters and setters
 * lock this instance, which orders access to the fields but not to the static flag, which other
 * code can change at any moment.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.MibNode;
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
    protected Counter _icmpInMsgs = null;
    /**
     * Like _icmpInMsgs, this field is read only by getIcmpInErrors and written only by
     * setIcmpInErrors; the 26 fields pair one to one with 13 In and 13 Out getter and setter
     * pairs.
     */
    protected Counter _icmpInErrors = null;
    protected Counter _icmpInDestUnreachs = null;
    protected Counter _icmpInTimeExcds = null;
    protected Counter _icmpInParmProbs = null;
    protected Counter _icmpInSrcQuenchs = null;
    protected Counter _icmpInRedirects = null;
    protected Counter _icmpInEchos = null;
    protected Counter _icmpInEchoReps = null;
    protected Counter _icmpInTimestamps = null;
    protected Counter _icmpInTimestampReps = null;
    protected Counter _icmpInAddrMasks = null;
    protected Counter _icmpInAddrMaskReps = null;
    protected Counter _icmpOutMsgs = null;
    protected Counter _icmpOutErrors = null;
    protected Counter _icmpOutDestUnreachs = null;
    protected Counter _icmpOutTimeExcds = null;
    protected Counter _icmpOutParmProbs = null;
    protected Counter _icmpOutSrcQuenchs = null;
    protected Counter _icmpOutRedirects = null;
    protected Counter _icmpOutEchos = null;
    protected Counter _icmpOutEchoReps = null;
    protected Counter _icmpOutTimestamps = null;
    protected Counter _icmpOutTimestampReps = null;
    protected Counter _icmpOutAddrMasks = null;
    protected Counter _icmpOutAddrMaskReps = null;

    /**
     * Only node and instanceOid are passed to the superclass.
     */
    public IcmpGroup(MibNode node, String instanceOid, Object[] userData)
    {
        // userData is not used and no scalar is read here, so the first native read for any
        // counter happens at the first getter call, not at construction.
        super(node, instanceOid);
    }

    /**
     * Rule shared by every getter below. If DynamicTable.aborted is false and the field is null,
     * the scalar is fetched on each call and wrapped in a new Counter that is not stored, so two calls
     * can return different values. Otherwise the field is returned as it is, which is null when
     * aborted is set and nothing has been stored.
     */
    public synchronized Counter getIcmpInMsgs()
    {
        // aborted is tested before the field, so once it is set no getter makes a JNI call.
        if (!DynamicTable.aborted
            && _icmpInMsgs == null)
        {
            // The string passed is the scalar's name and matches the getter's name; renaming a
            // counter needs both changed together.
            return new Counter(JNIFunction.getScalar("icmpInMsgs"));
        }
        else
        {
            // Reached in two cases: aborted is true, or an override is stored. With aborted true
            // and an override stored, the override is still returned, so setting aborted silences
            // only the counters left unset.
            return _icmpInMsgs;
        }
    }

    /**
     * Rule shared by every setter below. A non-null value makes the getter return it from then on;
     * null sends the getter back to live reads. Getter and setter lock the same instance, so a set
     * and a get on one object never interleave.
     */
    public synchronized void setIcmpInMsgs(Counter v)
    {
        // The value is stored without a null check, because null is the way to clear an override
        // and send the getter back to live reads.
        _icmpInMsgs = v;

    }

    public synchronized Counter getIcmpInErrors()
    {
        // Example: with aborted false and _icmpInErrors null, two calls in a row each invoke
        // getScalar once, giving two native reads and two separate Counter objects.
        if (!DynamicTable.aborted
            && _icmpInErrors == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInErrors"));
        }
        else
        {
            // The stored reference itself is returned, so every caller after a set receives the
            // same Counter object that was passed to setIcmpInErrors.
            return _icmpInErrors;
        }
    }

    public synchronized void setIcmpInErrors(Counter v)
    {
        // Example: setIcmpInErrors(c) makes later gets return c; setIcmpInErrors(null) makes the
        // next get read icmpInErrors live again, provided aborted is false.
        _icmpInErrors = v;

    }

    public synchronized Counter getIcmpInDestUnreachs()
    {
        if (!DynamicTable.aborted
            && _icmpInDestUnreachs == null)
        {
            // Each getter builds its Counter from its own string; when copying a getter to add a
            // counter, both the field name and this string must change, or the new getter returns
            // another counter's value.
            return new Counter(JNIFunction.getScalar("icmpInDestUnreachs"));
        }
        else
        {
            return _icmpInDestUnreachs;
        }
    }

    public synchronized void setIcmpInDestUnreachs(Counter v)
    {
        _icmpInDestUnreachs = v;

    }

    public synchronized Counter getIcmpInTimeExcds()
    {
        if (!DynamicTable.aborted
            && _icmpInTimeExcds == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInTimeExcds"));
        }
        else
        {
            return _icmpInTimeExcds;
        }
    }

    public synchronized void setIcmpInTimeExcds(Counter v)
    {
        _icmpInTimeExcds = v;

    }

    public synchronized Counter getIcmpInParmProbs()
    {
        if (!DynamicTable.aborted
            && _icmpInParmProbs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInParmProbs"));
        }
        else
        {
            return _icmpInParmProbs;
        }
    }

    public synchronized void setIcmpInParmProbs(Counter v)
    {
        _icmpInParmProbs = v;

    }

    public synchronized Counter getIcmpInSrcQuenchs()
    {
        if (!DynamicTable.aborted
            && _icmpInSrcQuenchs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInSrcQuenchs"));
        }
        else
        {
            return _icmpInSrcQuenchs;
        }
    }

    public synchronized void setIcmpInSrcQuenchs(Counter v)
    {
        _icmpInSrcQuenchs = v;

    }

    public synchronized Counter getIcmpInRedirects()
    {
        if (!DynamicTable.aborted
            && _icmpInRedirects == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInRedirects"));
        }
        else
        {
            return _icmpInRedirects;
        }
    }

    public synchronized void setIcmpInRedirects(Counter v)
    {
        _icmpInRedirects = v;

    }

    public synchronized Counter getIcmpInEchos()
    {
        if (!DynamicTable.aborted
            && _icmpInEchos == null)
        {
            // Because results are not kept, reading icmpInEchos and then icmpInEchoReps makes two
            // separate native reads taken at slightly different moments, not one consistent
            // snapshot.
            return new Counter(JNIFunction.getScalar("icmpInEchos"));
        }
        else
        {
            return _icmpInEchos;
        }
    }

    public synchronized void setIcmpInEchos(Counter v)
    {
        _icmpInEchos = v;

    }

    public synchronized Counter getIcmpInEchoReps()
    {
        if (!DynamicTable.aborted
            && _icmpInEchoReps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInEchoReps"));
        }
        else
        {
            return _icmpInEchoReps;
        }
    }

    public synchronized void setIcmpInEchoReps(Counter v)
    {
        _icmpInEchoReps = v;

    }

    public synchronized Counter getIcmpInTimestamps()
    {
        if (!DynamicTable.aborted
            && _icmpInTimestamps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInTimestamps"));
        }
        else
        {
            return _icmpInTimestamps;
        }
    }

    public synchronized void setIcmpInTimestamps(Counter v)
    {
        // Storing an override here affects only getIcmpInTimestamps; no other getter reads
        // _icmpInTimestamps.
        _icmpInTimestamps = v;

    }

    public synchronized Counter getIcmpInTimestampReps()
    {
        if (!DynamicTable.aborted
            && _icmpInTimestampReps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInTimestampReps"));
        }
        else
        {
            return _icmpInTimestampReps;
        }
    }

    public synchronized void setIcmpInTimestampReps(Counter v)
    {
        _icmpInTimestampReps = v;

    }

    public synchronized Counter getIcmpInAddrMasks()
    {
        if (!DynamicTable.aborted
            && _icmpInAddrMasks == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInAddrMasks"));
        }
        else
        {
            return _icmpInAddrMasks;
        }
    }

    public synchronized void setIcmpInAddrMasks(Counter v)
    {
        _icmpInAddrMasks = v;

    }

    public synchronized Counter getIcmpInAddrMaskReps()
    {
        if (!DynamicTable.aborted
            && _icmpInAddrMaskReps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpInAddrMaskReps"));
        }
        else
        {
            return _icmpInAddrMaskReps;
        }
    }

    public synchronized void setIcmpInAddrMaskReps(Counter v)
    {
        _icmpInAddrMaskReps = v;

    }

    /**
     * The Out counters follow the same rule as the In counters above, each keyed by its own scalar
     * name.
     */
    public synchronized Counter getIcmpOutMsgs()
    {
        // Out getters read the same static flag, so one change to DynamicTable.aborted switches In
        // and Out counters together between live reads and stored values.
        if (!DynamicTable.aborted
            && _icmpOutMsgs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutMsgs"));
        }
        else
        {
            return _icmpOutMsgs;
        }
    }

    public synchronized void setIcmpOutMsgs(Counter v)
    {
        _icmpOutMsgs = v;

    }

    public synchronized Counter getIcmpOutErrors()
    {
        if (!DynamicTable.aborted
            && _icmpOutErrors == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutErrors"));
        }
        else
        {
            return _icmpOutErrors;
        }
    }

    public synchronized void setIcmpOutErrors(Counter v)
    {
        _icmpOutErrors = v;

    }

    public synchronized Counter getIcmpOutDestUnreachs()
    {
        if (!DynamicTable.aborted
            && _icmpOutDestUnreachs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutDestUnreachs"));
        }
        else
        {
            return _icmpOutDestUnreachs;
        }
    }

    public synchronized void setIcmpOutDestUnreachs(Counter v)
    {
        _icmpOutDestUnreachs = v;

    }

    public synchronized Counter getIcmpOutTimeExcds()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimeExcds == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutTimeExcds"));
        }
        else
        {
            return _icmpOutTimeExcds;
        }
    }

    public synchronized void setIcmpOutTimeExcds(Counter v)
    {
        _icmpOutTimeExcds = v;

    }

    public synchronized Counter getIcmpOutParmProbs()
    {
        if (!DynamicTable.aborted
            && _icmpOutParmProbs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutParmProbs"));
        }
        else
        {
            return _icmpOutParmProbs;
        }
    }

    public synchronized void setIcmpOutParmProbs(Counter v)
    {
        _icmpOutParmProbs = v;

    }

    public synchronized Counter getIcmpOutSrcQuenchs()
    {
        if (!DynamicTable.aborted
            && _icmpOutSrcQuenchs == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutSrcQuenchs"));
        }
        else
        {
            return _icmpOutSrcQuenchs;
        }
    }

    public synchronized void setIcmpOutSrcQuenchs(Counter v)
    {
        _icmpOutSrcQuenchs = v;

    }

    public synchronized Counter getIcmpOutRedirects()
    {
        if (!DynamicTable.aborted
            && _icmpOutRedirects == null)
        {
            // No exception handling surrounds getScalar, so anything it throws leaves through this
            // getter to the caller, with the instance lock released as the synchronized method
            // exits.
            return new Counter(JNIFunction.getScalar("icmpOutRedirects"));
        }
        else
        {
            return _icmpOutRedirects;
        }
    }

    public synchronized void setIcmpOutRedirects(Counter v)
    {
        _icmpOutRedirects = v;

    }

    public synchronized Counter getIcmpOutEchos()
    {
        if (!DynamicTable.aborted
            && _icmpOutEchos == null)
        {
            // The instance lock is held during getScalar, so a slow native read blocks every other
            // getter and setter on this object until it returns.
            return new Counter(JNIFunction.getScalar("icmpOutEchos"));
        }
        else
        {
            return _icmpOutEchos;
        }
    }

    public synchronized void setIcmpOutEchos(Counter v)
    {
        _icmpOutEchos = v;

    }

    public synchronized Counter getIcmpOutEchoReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutEchoReps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutEchoReps"));
        }
        else
        {
            return _icmpOutEchoReps;
        }
    }

    public synchronized void setIcmpOutEchoReps(Counter v)
    {
        _icmpOutEchoReps = v;

    }

    public synchronized Counter getIcmpOutTimestamps()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimestamps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutTimestamps"));
        }
        else
        {
            return _icmpOutTimestamps;
        }
    }

    public synchronized void setIcmpOutTimestamps(Counter v)
    {
        _icmpOutTimestamps = v;

    }

    public synchronized Counter getIcmpOutTimestampReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutTimestampReps == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutTimestampReps"));
        }
        else
        {
            return _icmpOutTimestampReps;
        }
    }

    public synchronized void setIcmpOutTimestampReps(Counter v)
    {
        _icmpOutTimestampReps = v;

    }

    public synchronized Counter getIcmpOutAddrMasks()
    {
        if (!DynamicTable.aborted
            && _icmpOutAddrMasks == null)
        {
            return new Counter(JNIFunction.getScalar("icmpOutAddrMasks"));
        }
        else
        {
            return _icmpOutAddrMasks;
        }
    }

    public synchronized void setIcmpOutAddrMasks(Counter v)
    {
        _icmpOutAddrMasks = v;

    }

    public synchronized Counter getIcmpOutAddrMaskReps()
    {
        if (!DynamicTable.aborted
            && _icmpOutAddrMaskReps == null)
        {
            // Like every getter here, this one implements a method declared in IcmpGroupMBean, so
            // changing its name or return type breaks that interface.
            return new Counter(JNIFunction.getScalar("icmpOutAddrMaskReps"));
        }
        else
        {
            return _icmpOutAddrMaskReps;
        }
    }

    public synchronized void setIcmpOutAddrMaskReps(Counter v)
    {
        // Like the other setters, this one is not declared in IcmpGroupMBean, so only code holding
        // an IcmpGroup reference can store overrides.
        _icmpOutAddrMaskReps = v;

    }

}
