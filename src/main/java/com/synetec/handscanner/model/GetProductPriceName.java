/*
 * Serializable pair of a price field key, such as cost, and its display name.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class GetProductPriceName implements Serializable {
    /**
     * Fixed at 1L; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * field : cost
     * name : 成本
     */

    public String field;
    public String name;
}
