/*
 * Sorts NotificationDTO items by creation time, earliest first, by parsing each createdOn with the
 * pattern "yyyy-MM-dd hh:mm a" and comparing the resulting dates.
 */
package com.norlalio.parent.fragment;

import com.norlalio.parent.dto.NotificationDTO;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.Comparator;
import java.util.Date;

class LastDate implements Comparator<NotificationDTO> {

        @Override
        public int compare(NotificationDTO o1, NotificationDTO o2) {
            Date d1 = GlobalFunctions.formatToDate(o1.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            // When either parse returns null, the raw createdOn strings are compared as text
            // instead.
            if (d1 == null || d2 == null) {
                return o1.getCreatedOn().compareTo(o2.getCreatedOn());
            }
            return d1.compareTo(d2);
        }
    }
