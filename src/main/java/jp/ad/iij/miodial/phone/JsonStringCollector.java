/*
 * Consumer for Stream.range indices that appends the string at each index of the JSONArray to the
 * list. The checked JSONException is wrapped in RuntimeException because accept cannot throw it.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class JsonStringCollector implements Consumer {
    private final List list;
    private final JSONArray array;

    JsonStringCollector(List list, JSONArray array) {
        this.list = list;
        this.array = array;
    }

    @Override
    public final void accept(Object obj) {
        Integer index = (Integer) obj;
        try {
            this.list.add(this.array.getString(index.intValue()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
