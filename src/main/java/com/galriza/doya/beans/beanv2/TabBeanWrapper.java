/*
 * Wraps a list of TabBean entries under a single list field.
 */
package com.galriza.doya.beans.beanv2;

import java.util.List;

public class TabBeanWrapper {

    public List<TabBean> list;

}
