/*
 * Generic wrapper carrying a response list of T under list.
 */
package com.galriza.doya.beans.beanv2;

import java.util.List;

public class DatasWrapper<T> {
    public List<T> list;
}
