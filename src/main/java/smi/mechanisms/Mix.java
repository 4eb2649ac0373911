/*
 * Interface of two methods: a boolean availability query and a call that shows information.
 */
package smi.mechanisms;

public interface Mix {
    
    boolean available();


    void showInfo();
}
