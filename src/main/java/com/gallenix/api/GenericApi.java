/*
 * Concrete BaseApi with no additions, obtained from the application through getApi.
 */
package com.gallenix.api;

public class GenericApi extends BaseApi {
}
