// Stand-in backend for the app's tests and start: a tiny JSON writer (pure JDK, no org.json), e.g.
// Json.obj().put("status", "1").put("data", Json.arr().add(Json.obj().put("id", 3))).toString().
package standin;

import java.util.Collection;
import java.util.Map;

public final class Json {
    private final StringBuilder sb = new StringBuilder();
    private final boolean array;

    private Json(boolean array) {
        this.array = array;
        sb.append(array ? '[' : '{');
    }

    public static Json obj() {
        return new Json(false);
    }

    public static Json arr() {
        return new Json(true);
    }

    /** Adds a member to an object; values may be String, Number, Boolean, null, Json, Map, Collection. */
    public Json put(String key, Object value) {
        comma();
        write(sb, key);
        sb.append(':');
        write(sb, value);
        return this;
    }

    /** Adds an element to an array. */
    public Json add(Object value) {
        comma();
        write(sb, value);
        return this;
    }

    private void comma() {
        if (sb.length() > 1) sb.append(',');
    }

    @Override
    public String toString() {
        return sb.toString() + (array ? ']' : '}');
    }

    static void write(StringBuilder out, Object v) {
        if (v == null) {
            out.append("null");
        } else if (v instanceof Json || v instanceof Number || v instanceof Boolean) {
            out.append(v);
        } else if (v instanceof Map) {
            Json o = obj();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put(String.valueOf(e.getKey()), e.getValue());
            out.append(o);
        } else if (v instanceof Collection) {
            Json a = arr();
            for (Object e : (Collection<?>) v) a.add(e);
            out.append(a);
        } else {
            String s = v.toString();
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c == '\n') out.append("\\n");
                else if (c == '\r') out.append("\\r");
                else if (c == '\t') out.append("\\t");
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }
}
