// Stand-in for the TextViewEx tag helper (com.view.text.config.Type), not found in the Maven
// registry: the kind of tag; the app only shows text tags.
package com.view.text.config;

public enum Type {
    TEXT
}
