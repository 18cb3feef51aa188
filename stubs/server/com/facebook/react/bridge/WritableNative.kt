/*
 * Stand-ins, for runs and tests on the JVM, of React Native's native-backed collections: the real WritableNativeMap and
 * WritableNativeArray need React Native's C++ libraries, which don't load here. On the test class path these come first,
 * so Arguments.createMap()/createArray() and `new WritableNativeArray()` make plain Java collections, as JavaOnlyMap and
 * JavaOnlyArray do.
 */
package com.facebook.react.bridge

open class WritableNativeMap : JavaOnlyMap()

open class WritableNativeArray : JavaOnlyArray()
