package com.welretra.suit.designpattern.domain.repository;

/**
 *
 * The IRepository for all UseCases(interactors).
 */
public interface IRepository{

}
