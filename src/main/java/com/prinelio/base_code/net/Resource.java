/*
 * Pairs, in two final fields, a RequestModel with the data it produced, compared by value. Two
 * instances are equal when their modes match and their data are both null or equal; hashCode uses
 * the same fields, so e.g. two FIRST resources with null data are equal and both hash to 31 times
 * FIRST's hashCode.
 */
package com.prinelio.base_code.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Resource封装请求得到的数据及其请求模式
 */

public class Resource<T> {


    //请求的模式
    @NonNull
    public final RequestModel remodel;

    //得到的数据
    @Nullable
    public final T data;

    public Resource(@NonNull RequestModel remodel, @Nullable T data) {

        this.remodel = remodel;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Resource<?> resource = (Resource<?>) o;
        return remodel == resource.remodel &&
                (data != null ? data.equals(resource.data) : resource.data == null);
    }

    @Override
    public int hashCode() {
        int result = remodel.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "remodel=" + remodel +
                ", data=" + data +
                '}';
    }
}
