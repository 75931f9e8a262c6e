/*
 * Declares no fields or methods; instances carry only their type.
 */
package app.model;

public class EmptyBean {
  
}
