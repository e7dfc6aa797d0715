package com.taldalia.sdk;

/**
 * One product of a channel's product query, handed to onProductQueryResult.
 */
public class ProductQueryResult {

}
