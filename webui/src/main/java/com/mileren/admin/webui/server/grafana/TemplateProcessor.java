package com.mileren.admin.webui.server.grafana;

import com.mileren.internal.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TemplateProcessor {

    public static void substitute(File template, File target, GrafanaConfig grafanaConfig) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new FileReader(template));
        BufferedWriter bufferedWriter;
        try {
            // If the target cannot be opened, the reader that is already open is closed before the
            // exception is rethrown.
            bufferedWriter = new BufferedWriter(new FileWriter(target));
        } catch (IOException e) {
            bufferedReader.close();
            throw e;
        }
        try {
            String line = bufferedReader.readLine();
            while (line != null) {

                // Whitespace around the marker is allowed, but any other text on the line makes it
                // an ordinary line that is copied as is.
                if (line.matches("^\\s*/\\*TMPL\\*/\\s*$")) {
                    bufferedWriter.write(grafanaConfig.toJson());
                    bufferedWriter.write(",");
                } else {
                    bufferedWriter.write(line);
                }

                // Every output line, including the last one, ends with StringUtils.NEW_LINE,
                // whatever line endings the template used.
                bufferedWriter.write(StringUtils.NEW_LINE);

                line = bufferedReader.readLine();
            }
        } finally {
            bufferedReader.close();
            bufferedWriter.close();
        }
    }

}
