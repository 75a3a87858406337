/*
 * Declares a response type that adds no fields or methods to what it inherits from BaseBean.
 */
package com.pelbenix.izijia.dfyli.drive.bean.person;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public class AlertPesonBean extends BaseBean {
}
