#!/bin/sh
# Stand-in TLS identity: remakes stubs/stub-tls.p12 (self-signed, one SAN per host in stubs/hosts) with the JDK's keytool.
cd "$(dirname "$0")/.." || exit 1
san=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) if ($i != "localhost") printf ",dns:%s", $i}' | cut -c2-)
rm -f stub-tls.p12 stub-tls.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 54000 -dname "CN=stub servers" \
    -ext "SAN=$san" -keystore stub-tls.p12 -storetype PKCS12 -storepass stubtls -keypass stubtls
keytool -exportcert -alias stub -keystore stub-tls.p12 -storepass stubtls -file stub-tls.cer
keytool -importcert -noprompt -alias stub-ca -file stub-tls.cer -keystore stub-tls.p12 -storetype PKCS12 -storepass stubtls
rm -f stub-tls.cer
