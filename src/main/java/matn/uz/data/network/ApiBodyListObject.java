package matn.uz.data.network;

import java.util.List;

/**
 * A server answer of the form {"data": [...]}.
 */
public class ApiBodyListObject<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
