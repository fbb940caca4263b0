package com.norlalio.parent.fragment;

import com.norlalio.parent.dto.NotificationDTO;

import java.util.Comparator;

class LastDate implements Comparator<NotificationDTO> {

        @Override
        public int compare(NotificationDTO o1, NotificationDTO o2) {
            return o1.getCreatedOn().compareTo(o2.getCreatedOn());
        }
    }
