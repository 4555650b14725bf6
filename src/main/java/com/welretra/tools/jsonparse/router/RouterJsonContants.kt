/*
 * Declares an empty singleton object with no members or state.
 */
package com.welretra.tools.jsonparse.router

object RouterJsonContants
