/*
 * Recording contract made of lifecycle calls plus file path and amplitude queries.
 */
package com.synetec.handscannerupdate.interface_modle;

public interface RecordStrategy {
    void start();
    void ready();
    void stop();
    void deleteOldFile();
    String getFilePath();
    double getAmplitude();
}
