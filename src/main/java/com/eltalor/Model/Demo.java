package com.eltalor.Model;

/**
 * Placeholder item for the demo adapters; it carries no data.
 */
public class Demo {
}
