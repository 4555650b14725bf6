/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.welretra.suit.designpattern.viewmodel;

public interface IViewModel {

}
