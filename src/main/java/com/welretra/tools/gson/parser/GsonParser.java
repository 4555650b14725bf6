package com.welretra.tools.gson.parser;

/**
 * The Gson parser under the name the injected graph uses.
 */
public class GsonParser extends com.welretra.tools.jsonparse.GsonParser {
}
