package com.fenvetro.iringtone.sms.lite;

/**
 * Static resource ids of this application.
 */
public final class ResourceIds {
	/**
	 * Values run consecutively from 0x7f050000 in the names' sorted text order, so resourceId10
	 * follows resourceId1 and comes before resourceId2.
	 */
	public static final int	resourceId1		= 0x7f050000;
	public static final int	resourceId10	= 0x7f050001;
	public static final int	resourceId11	= 0x7f050002;
	public static final int	resourceId12	= 0x7f050003;
	public static final int	resourceId13	= 0x7f050004;
	public static final int	resourceId14	= 0x7f050005;
	public static final int	resourceId15	= 0x7f050006;
	public static final int	resourceId2		= 0x7f050007;
	public static final int	resourceId3		= 0x7f050008;
	public static final int	resourceId4		= 0x7f050009;
	public static final int	resourceId5		= 0x7f05000a;
	public static final int	resourceId6		= 0x7f05000b;
	public static final int	resourceId7		= 0x7f05000c;
	public static final int	resourceId8		= 0x7f05000d;
	public static final int	resourceId9		= 0x7f05000e;
}
