/*
 * Orders BaseSpotBean objects by ascending numeric distance for sorting.
 */
package com.pelbenix.izijia.mainfunction.dragUtils;

import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;

import java.util.Comparator;

/**
 * 距离排序
 */
public class SpotCompare implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        int result = 0;
        // A null on either side returns 0, so it ranks equal to anything.
        if (object1 == null || object2 == null) {
            return result;
        } else {
            BaseSpotBean bean1 = (BaseSpotBean) object1;
            BaseSpotBean bean2 = (BaseSpotBean) object2;
            // Distances are parsed as ints, so a null or non-numeric distance throws
            // NumberFormatException; "300" sorts before "1200".
            int num1 = Integer.parseInt(bean1.getDistance());
            int num2 = Integer.parseInt(bean2.getDistance());
            if (num1 > num2) {
                result = 1;
            } else if (num1 < num2) {
                result = -1;
            }
            return result;
        }

    }
}
