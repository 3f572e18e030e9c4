/*
 * Turns a JSON value, plus optional extra arguments, into a T.
 */
package sources.retrofit2.bean.customparser;

public interface Parser<T> {
    T parse(Object json, Object... extra) throws Exception;
}
