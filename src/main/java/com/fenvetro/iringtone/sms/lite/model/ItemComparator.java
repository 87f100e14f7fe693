/*
 * Orders RingtoneItem objects by the natural order of their sort keys; any other type fails with a
 * ClassCastException.
 */
package com.fenvetro.iringtone.sms.lite.model;

import java.util.Comparator;

final class ItemComparator implements Comparator
{

	@Override
	public final int compare(Object firstObject, Object secondObject)
	{
		RingtoneItem first = (RingtoneItem) firstObject;
		RingtoneItem second = (RingtoneItem) secondObject;
		return (first.getSortKey().compareTo(second.getSortKey()));
	}
}
