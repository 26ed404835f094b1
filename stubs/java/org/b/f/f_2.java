// Stand-in for xUtils' RequestParams under the scrambled name org.b.f.f_2: the url and the body
// parameters of one request, in the order they were added. d(name, value) adds a text field and
// a(name, file) a file; the app's HttpRequestManager reads them back through the getters.
package org.b.f;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class f_2 {

    private final String uri;
    private final List<Map.Entry<String, String>> stringParams = new ArrayList<>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();

    public f_2(String uri) {
        this.uri = uri;
    }

    public void d(String name, String value) {
        stringParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    public void a(String name, File file) {
        fileParams.add(new AbstractMap.SimpleImmutableEntry<>(name, file));
    }

    public String getUri() {
        return uri;
    }

    /** Text fields in the order added; a name may repeat, a value may be null as given. */
    public List<Map.Entry<String, String>> getStringParams() {
        return Collections.unmodifiableList(stringParams);
    }

    /** File fields in the order added. */
    public List<Map.Entry<String, File>> getFileParams() {
        return Collections.unmodifiableList(fileParams);
    }
}
