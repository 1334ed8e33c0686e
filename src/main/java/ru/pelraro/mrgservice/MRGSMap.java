/*
 * String-keyed map of arbitrary values, the shape of every request and parsed reply.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<String, Object> {
}
