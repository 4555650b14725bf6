/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.service;

/** Creates a service instance of the given class. */
public interface IFactory {
    <T> T create(Class<T> clazz) throws Exception;
}
