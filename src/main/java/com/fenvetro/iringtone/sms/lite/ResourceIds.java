package com.fenvetro.iringtone.sms.lite;

/**
 * Static resource ids of this application.
 */
public final class ResourceIds {
	/**
	 * Values run consecutively from 0x7f050000 in the names' sorted text order, so a_10 follows a_1
	 * and comes before a_2; aapt gives R.raw the same values.
	 */
	public static final int	a_1		= 0x7f050000;
	public static final int	a_10	= 0x7f050001;
	public static final int	a_11	= 0x7f050002;
	public static final int	a_12	= 0x7f050003;
	public static final int	a_13	= 0x7f050004;
	public static final int	a_14	= 0x7f050005;
	public static final int	a_15	= 0x7f050006;
	public static final int	a_2		= 0x7f050007;
	public static final int	a_3		= 0x7f050008;
	public static final int	a_4		= 0x7f050009;
	public static final int	a_5		= 0x7f05000a;
	public static final int	a_6		= 0x7f05000b;
	public static final int	a_7		= 0x7f05000c;
	public static final int	a_8		= 0x7f05000d;
	public static final int	a_9		= 0x7f05000e;
}
