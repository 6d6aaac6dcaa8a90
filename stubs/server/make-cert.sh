#!/bin/sh
# Stand-in backend for the app's tests and start: makes standin.p12, the self-signed certificate of the
# stand-in HTTPS server. The same file is the server's key store (entry "server") and the tests' trust
# store (trusted entry "standin"), password "standin". SANs: every host in ../hosts.
set -e
cd "$(dirname "$0")"
SAN=$(awk '/^127/ {printf "dns:%s,", $2}' ../hosts)ip:127.0.0.1
rm -f standin.p12 standin.crt
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 60000 -dname CN=standin \
  -ext "SAN=$SAN" -keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias server -keystore standin.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -keystore standin.p12 -storepass standin
rm -f standin.crt
