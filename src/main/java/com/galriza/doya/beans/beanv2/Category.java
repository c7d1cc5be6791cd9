/*
 * Category with value equality: two categories are equal when id, name and cover all match, nulls
 * included, and hashCode hashes the same three fields.
 */
package com.galriza.doya.beans.beanv2;

import java.util.Objects;

public class Category {
    public int id;
    public String name;
    public String cover;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category c = (Category) o;
        return id == c.id && Objects.equals(name, c.name) && Objects.equals(cover, c.cover);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, cover);
    }
}
