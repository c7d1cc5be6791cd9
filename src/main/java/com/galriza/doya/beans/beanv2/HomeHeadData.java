package com.galriza.doya.beans.beanv2;

import java.util.List;
import java.util.Objects;

/**
 * One module of the home header; type says how it is drawn (see HomeFirstHeadAdapter). Compared by
 * value, so an unchanged refresh does not redraw the header.
 */
public class HomeHeadData {
    public int type;
    public String name;
    public String link;
    public String image;
    public List<HomeHeadItemBean> data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeHeadData)) return false;
        HomeHeadData h = (HomeHeadData) o;
        return type == h.type && Objects.equals(name, h.name) && Objects.equals(link, h.link)
                && Objects.equals(image, h.image) && Objects.equals(data, h.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, link, image, data);
    }
}
