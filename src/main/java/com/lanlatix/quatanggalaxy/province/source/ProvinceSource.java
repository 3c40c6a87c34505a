/*
 * Empty marker interface implemented by both province stores; declares no methods.
 */
package com.lanlatix.quatanggalaxy.province.source;

public interface ProvinceSource {

}
